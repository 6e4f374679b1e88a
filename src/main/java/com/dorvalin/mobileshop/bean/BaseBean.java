package com.dorvalin.mobileshop.bean;

import java.io.Serializable;

/**
 * Envelope of every server reply: error is "ok" on success, message is shown to the user.
 */
public class BaseBean implements Serializable {
	private String error;
	private String message;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

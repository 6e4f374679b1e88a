// Stand-in for iFlytek's SpeechError (com.iflytek.cloud): an error code with its description.
package com.iflytek.cloud;

public class SpeechError {

	private final int code;
	private final String description;

	public SpeechError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? description + "（错误码：" + code + "）" : description;
	}
}

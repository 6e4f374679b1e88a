/*
 * Stand-in for xUtils 2's request parameters: the form body of a request.
 */
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The x-www-form-urlencoded body; a null value is sent as the bare name. */
	public String encode() throws java.io.UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8"));
			if (p[1] != null) {
				sb.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
			}
		}
		return sb.toString();
	}
}

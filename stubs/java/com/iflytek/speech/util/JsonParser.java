// Stand-in for the JsonParser of iFlytek's speech samples (com.iflytek.speech.util): reads the text out of
// a recogniser result.
package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/** Joins the first candidate word ("w" of the first "cw") of every "ws" entry. */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray ws = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < ws.length(); i++) {
				JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
				text.append(cw.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}

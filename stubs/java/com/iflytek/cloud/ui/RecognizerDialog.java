// Stand-in for iFlytek's RecognizerDialog (com.iflytek.cloud.ui): with no microphone service here, it asks
// for the words typed in place of speech and hands them on as one final result in the recogniser's JSON
// form ({"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]},...]}, the closing "。" as its own word); an empty
// entry is reported as an error.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {

	private final Context context;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		this.context = context;
		if (initListener != null) {
			initListener.onInit(0);
		}
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final EditText words = new EditText(context);
		words.setHint("请输入要说的话");
		new AlertDialog.Builder(context).setTitle("语音输入").setView(words)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deliver(words.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).show();
	}

	private void deliver(String text) {
		if (listener == null) {
			return;
		}
		if (text.length() == 0) {
			listener.onError(new SpeechError(1, "没有输入要说的话"));
			return;
		}
		try {
			JSONArray ws = new JSONArray();
			// each word keeps the spaces after it, so joining the words gives the typed text back
			for (String w : text.split("(?<=\\s)(?=\\S)")) {
				ws.put(word(w));
			}
			ws.put(word("。"));
			JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("ws", ws);
			listener.onResult(new RecognizerResult(result.toString()), true);
		} catch (JSONException e) {
			listener.onError(new SpeechError(2, e.getMessage()));
		}
	}

	private static JSONObject word(String w) throws JSONException {
		return new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", w)));
	}
}

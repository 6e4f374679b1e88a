// Stand-in for iFlytek's RecognizerDialogListener (com.iflytek.cloud.ui): receives the dialog's results or error.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);
}

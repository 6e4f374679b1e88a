// Stand-in for iFlytek's SpeechRecognizer (com.iflytek.cloud): there is no speech service here, so the
// recogniser is ready at once; the words come from the typing of RecognizerDialog.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (listener != null) {
			listener.onInit(0);
		}
		return new SpeechRecognizer();
	}
}

package com.dorvalin.mobileshop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 确认对话框工具类
 */
public class AlertDialogUtils {

	/**
	 * Shows a two-button dialog; ok calls Dialogok, cancel calls Dialogcancel. It is built on the
	 * main thread, so it may be called from any thread (e.g. a WebView JavaScript interface). An
	 * empty title is left out.
	 */
	public static void showDialog(final String title, final String message, final String okText,
			final String cancelText, final Context context, final DialogListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				if (!TextUtils.isEmpty(title)) {
					builder.setTitle(title);
				}
				builder.setMessage(message)
						.setPositiveButton(okText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								listener.Dialogok();
							}
						})
						.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								listener.Dialogcancel();
							}
						});
				builder.create().show();
			}
		});
	}

	public interface DialogListener {
		void Dialogok();

		void Dialogcancel();
	}
}

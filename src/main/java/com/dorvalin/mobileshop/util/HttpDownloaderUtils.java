/*
 * Saves a network image into the shared Pictures folder. downfile runs save on a new thread and
 * sends its result code to the caller's Handler as the message's what. save takes the file name
 * from the URL's last path segment and skips the download if that file exists. It then streams the
 * body of a 200 response to disk and asks the media scanner to index the new file.
 */
package com.dorvalin.mobileshop.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载工具类：把网络图片保存到系统相册目录
 */
public class HttpDownloaderUtils {
	/**
	 * These are the only values save returns, and the caller's handler compares msg.what against
	 * them.
	 */
	public static final int DOWNLOAD_FAILED = 400;
	public static final int DOWNLOAD_OK = 500;
	public static final int FILE_EXISTS = 600;

	/**
	 * Downloads url on a worker thread into the public Pictures folder under the file name of the
	 * URL, then sends handler the message what 500 (saved), 600 (a file of that name is already
	 * there, nothing downloaded) or 400 (failed, nothing kept).
	 */
	public void downfile(final Context context, final String url, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The message carries only the code. The handler processes it on the thread of its
				// own Looper.
				handler.sendEmptyMessage(save(context, url));
			}
		}).start();
	}

	private int save(Context context, String url) {
		// Example: a URL ending in /img/a.jpg?x=1 gives a.jpg. A URL with no path gives null,
		// which counts as a failure.
		String name = Uri.parse(url).getLastPathSegment();
		if (TextUtils.isEmpty(name)) {
			return DOWNLOAD_FAILED;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(dir, name);
		// Files are matched by name only, so a second URL with the same last segment reports
		// FILE_EXISTS and is not fetched.
		if (file.exists()) {
			return FILE_EXISTS;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 fails before a file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return DOWNLOAD_FAILED;
			}
			// The folder is created only after a 200 arrives.
			dir.mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				// Both streams are closed even if the copy throws. The file is complete before it
				// is scanned.
				out.close();
				in.close();
			}
			MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
			return DOWNLOAD_OK;
		} catch (IOException e) {
			Log.e("HttpDownloaderUtils", "download failed: " + url, e);
			// A partial file is deleted, so a later call does not report FILE_EXISTS for it.
			file.delete();
			return DOWNLOAD_FAILED;
		} finally {
			if (conn != null) {
				// Runs on every return path, including the non-200 one.
				conn.disconnect();
			}
		}
	}
}

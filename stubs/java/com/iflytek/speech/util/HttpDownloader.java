// Stand-in for the HttpDownloader of iFlytek's samples (com.iflytek.speech.util): downloads a file into
// the app's download folder, telling the handler the progress (what 300, arg1 = percent) and the end:
// 500 saved, 600 already there, 400 failed.
package com.iflytek.speech.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

	/**
	 * Saves url as path/fileName under the download folder; call it off the main thread.
	 * duration (the video's length) is not needed for the download.
	 * @return 0 saved, 1 already there, -1 failed
	 */
	public int downfile(Context context, String url, String path, String fileName, int duration, Handler handler) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
		}
		File file = new File(new File(dir, path == null ? "" : path), fileName);
		if (file.exists()) {
			handler.sendEmptyMessage(600);
			return 1;
		}
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			long total = conn.getContentLength(), done = 0;
			int percent = -1;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0 && done * 100 / total != percent) {
						percent = (int) (done * 100 / total);
						handler.sendMessage(handler.obtainMessage(300, percent, 0));
					}
				}
			} finally {
				conn.disconnect();
			}
			if (!part.renameTo(file)) {
				throw new IOException("cannot save " + file);
			}
			handler.sendEmptyMessage(500);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			handler.sendEmptyMessage(400);
			return -1;
		}
	}
}

/*
 * Stand-in for the statistics library cn.garmevio.tongji_poco, which can't be had here. It keeps
 * each event line in a file of the app's and sends the kept lines to the statistics address,
 * InitActivity.UPLOADINFOR.
 */
package cn.garmevio.tongji_poco;

import android.content.Context;

import cn.garmevio.InterPhoto.init.InitActivity;
import cn.garmevio.InterPhoto.util.StreamTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Appends event lines to the app's tongji.txt. post sends the whole file as one text POST on a new
 * thread and deletes the file only on a 200 reply, so lines that were not taken stay for the next
 * post.
 */
public class Tongji {

	private static final String FILE_NAME = "tongji.txt";

	/**
	 * Records the start of the app: one line with its type and id.
	 */
	public static void init(Context context, String type, String id) {
		writeStrToFile(context, "event_id=" + id + "&event_time=" + System.currentTimeMillis() / 1000 + "&type=" + type);
	}

	/**
	 * Appends one event line to the app's statistics file.
	 */
	public static synchronized void writeStrToFile(Context context, String line) {
		try {
			FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_APPEND);
			out.write((line + "\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the kept lines to the statistics address off the calling thread, and empties the file
	 * of them once the server has taken them.
	 */
	public static void post(final Context context) {
		final Context app = context.getApplicationContext();
		new Thread(new Runnable() {
			public void run() {
				try {
					send(app);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static synchronized void send(Context context) throws Exception {
		File file = context.getFileStreamPath(FILE_NAME);
		if (!file.exists() || file.length() == 0) {
			return;
		}
		byte[] lines = StreamTools.readStream(new FileInputStream(file));
		HttpURLConnection conn = (HttpURLConnection) new URL(InitActivity.UPLOADINFOR).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(lines);
		out.close();
		if (conn.getResponseCode() == 200) {
			file.delete();
		}
		conn.disconnect();
	}
}

/*
 * Caches a remote video as a private file in the app's files directory, named from MD5.getMd5s of
 * its URL plus .mp4. It hands back either the file's path or a stream on the file. getUri reuses
 * an existing file and otherwise calls setUri to download it, and getXMLInStream opens whatever
 * path getUri returns.
 */
package cn.garmevio.InterPhoto.ad;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AsyncLoadVideoService {
	private Context context;

	public AsyncLoadVideoService(Context context) {
		this.context = context;
	}

	public String getUri(String path) throws Exception {
		File filesDir = context.getFilesDir();
		// setUri passes the same name to openFileOutput, which writes into getFilesDir(), so later
		// calls find the downloaded file here.
		File xmlFile = new File(filesDir + "/" + MD5.getMd5s(path) + ".mp4");
		if (xmlFile.exists()) {
			return xmlFile.getAbsolutePath();
		}
		return setUri(xmlFile, path);
	}

	private String setUri(File xmlFile, String path) throws Exception {
		InputStream inputStream = null;
		String uri = xmlFile.getAbsolutePath();
		if (!xmlFile.exists()) {
			inputStream = InputStreamData.getInputStreamData(path);
			// 数据流写入流
			FileOutputStream fileOutputStream = context
					.openFileOutput(MD5.getMd5s(path) + ".mp4",
							Context.MODE_PRIVATE);
			try {
				// Copies in 13 KB chunks, writing only the i bytes each read returns, until read
				// returns -1.
				byte[] buffers = new byte[13 * 1024];
				int i = 0;
				while ((i = inputStream.read(buffers)) != -1) {
					fileOutputStream.write(buffers, 0, i);
				}
			} catch (Exception e) {
				// A partial file would be taken for the cached video by getUri.
				fileOutputStream.close();
				xmlFile.delete();
				throw e;
			} finally {
				if (inputStream != null)
					inputStream.close();
				fileOutputStream.close();
			}
		}
		return uri;
	}

	public InputStream getXMLInStream(String path) {
		String uri;
		FileInputStream fileInputStream = null;
		try {
			uri = getUri(path);
			fileInputStream = new FileInputStream(uri);
			if (fileInputStream != null) {
				return fileInputStream;
			}
		} catch (Exception e) {
			// Any failure, in the download or in opening the file, is logged and becomes a null
			// return, so callers must check for null.
			e.printStackTrace();
		}
		return null;
	}
}

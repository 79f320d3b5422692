/*
 * Stream helpers: drain an InputStream into a byte array, and close any Closeable while ignoring
 * null and only printing an IOException.
 */
package cn.garmevio.InterPhoto.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamTools {

	/**
	 * 读完并关闭输入流，返回读到的全部字节
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			// Only len bytes are copied because a read may fill just part of the 1024-byte buffer.
			out.write(buffer, 0, len);
		}
		inputStream.close();
		return out.toByteArray();
	}

	/**
	 * 关闭流；null 时什么也不做，关闭出错只打印
	 */
	public static void close(Closeable stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

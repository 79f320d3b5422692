/*
 * Sends POST requests with HttpURLConnection, either as a form-encoded body or as
 * multipart/form-data with a file streamed after the text parts, and returns the reply text. open
 * sets the method, timeouts and headers before any output is written; the body is then sent, and
 * read collects the reply from the normal or the error stream. part and filePart only build
 * strings, and Http_post adds the file bytes and the closing boundary.
 */
package cn.garmevio.InterPhoto.sina20;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 微博接口的 POST 请求
 */
public class QUtil {

	/**
	 * 以表单方式 POST body，headers 为附加的请求头（可为 null）。返回服务端的应答，出错的应答同样返回
	 */
	public static String Http_post(String url, String charset, String body, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = open(url, "application/x-www-form-urlencoded; charset=" + charset, headers);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes(charset));
		out.close();
		return read(conn, charset);
	}

	/**
	 * 以 multipart/form-data POST：先写 body（各段以 boundary 分隔，最后一段是文件段的头），再写 filePath 的内容，最后是结束分隔线
	 */
	public static String Http_post(String url, String charset, String body, String boundary, Map<String, String> headers,
			String filePath) throws IOException {
		HttpURLConnection conn = open(url, "multipart/form-data; boundary=" + boundary, headers);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes(charset));
		InputStream in = new FileInputStream(filePath);
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// The file part has no trailing CRLF of its own, so this delimiter both ends the file
		// bytes and closes the whole body with --.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes(charset));
		out.close();
		return read(conn, charset);
	}

	/**
	 * multipart 中的一个文字段
	 */
	public static String part(String boundary, String name, String value) {
		// Each part starts with a CRLF and its delimiter, which also ends the previous part's
		// value. The first leading CRLF falls in the preamble, which multipart parsers ignore.
		return "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value;
	}

	/**
	 * multipart 中文件段的头，文件内容由 Http_post 接在其后
	 */
	public static String filePart(String boundary, String name, String fileName) {
		return "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: image/jpeg\r\n\r\n";
	}

	private static HttpURLConnection open(String url, String contentType, Map<String, String> headers) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Times are in milliseconds: 15 s to connect and 30 s between reads.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				// Extra headers are set after Content-Type, so a header with that name replaces
				// it.
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return conn;
	}

	private static String read(HttpURLConnection conn, String charset) throws IOException {
		// Codes of 400 and above are read from the error stream so the caller still gets the
		// server's message. getErrorStream can return null, hence the check below.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
		}
		conn.disconnect();
		// An empty reply yields an empty string, never null.
		return out.toString(charset);
	}
}

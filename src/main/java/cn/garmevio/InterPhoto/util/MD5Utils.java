/*
 * Hashes a string's UTF-8 bytes with MD5 and returns them as hex, rethrowing any failure
 * unchecked.
 */
package cn.garmevio.InterPhoto.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，用作缓存文件名
 */
public class MD5Utils {

	/**
	 * 返回字符串的 MD5 值（32 位小写十六进制），同一 URL 总得到同一文件名
	 */
	public static String toMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns byte -1 into 255, printed as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

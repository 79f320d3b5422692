/*
 * Appends a parameter map to a path as a query string.
 */
package cn.garmevio.InterPhoto.poco_share_to.utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 拼接请求参数
 */
public class UrlMatchUtil {

	/**
	 * path 以 "?" 结尾，其后接上 name=value&... ；值按 UTF-8 编码，null 作空串
	 */
	public static String matchUrl(String path, HashMap<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder(path);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Any length beyond the original path means a pair is already written, so & goes only
			// between pairs. For example, path a? with {k: x y} gives a?k=x+y, because URLEncoder
			// turns spaces into +. Keys are not encoded, and the pair order follows HashMap
			// iteration.
			if (sb.length() > path.length()) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}
}

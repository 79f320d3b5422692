/*
 * Appends "?" to the address and returns what UrlMatchUtil.matchUrl makes of it with the params.
 */
package cn.garmevio.InterPhoto.util;

import cn.garmevio.InterPhoto.poco_share_to.utils.UrlMatchUtil;

import java.util.HashMap;

/**
 * 把参数拼到地址后作为查询串
 */
public class UrlUtil {

	public static String assembly(String url, HashMap<String, String> params) throws Exception {
		return UrlMatchUtil.matchUrl(url + "?", params);
	}
}

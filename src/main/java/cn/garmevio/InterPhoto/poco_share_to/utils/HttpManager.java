/*
 * Puts the fixed API_HOST in front of a relative path, opens it with UrlConnectionUtil.get and
 * hands the stream straight back.
 */
package cn.garmevio.InterPhoto.poco_share_to.utils;

import cn.garmevio.InterPhoto.util.UrlConnectionUtil;

import java.io.InputStream;

/**
 * POCO 接口的网络请求
 */
public class HttpManager {

	private static final String API_HOST = "http://img.example/";

	/**
	 * GET 接口地址 API_HOST + path，调用者负责关闭返回的流
	 */
	public static InputStream executeGet(String path) throws Exception {
		return UrlConnectionUtil.get(API_HOST + path);
	}
}

/*
 * Thin wrapper that hands the string to MD5Utils.toMD5 and returns its result.
 */
package cn.garmevio.InterPhoto.ad;

import cn.garmevio.InterPhoto.util.MD5Utils;

/**
 * 视频缓存文件名所用的 MD5
 */
public class MD5 {

	public static String getMd5s(String str) {
		return MD5Utils.toMD5(str);
	}
}

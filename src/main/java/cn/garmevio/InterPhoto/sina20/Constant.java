/*
 * Holds static keys and state for microblog sharing; the non-final fields are process-wide values
 * any class can read or overwrite.
 */
package cn.garmevio.InterPhoto.sina20;

/**
 * 记录微博中的常量
 */
public class Constant
{

	public static boolean WIFI_CONNECT = false;
	public static final String SHARE_TO_SINA = "shareToSina";
	public static final String SINA_AUTH_URL = "sinaAuthUrl";
	public static final String SINA_VERIFIER = "sinaVerifier";
	public static String SINA_TOKEN = "";
	public static String SINA_SECRET = "";
	public static String SINA_ID = "";

}

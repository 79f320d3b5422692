/*
 * Static settings for sharing: final strings used as keys and the callback URL, plus mutable
 * static fields for tokens and the saved user name, icon and id. The mutable fields start as null,
 * or false for the flag, and are shared by the whole process, so a reader sees whatever value was
 * assigned last.
 */
package cn.garmevio.InterPhoto.poco_share_to.utils;

/**
 * 微博参数相关。请依照自身情况修改成自己申请API的内容。
 *
 */
public class Constant {
	
	/**
	 * Not final, so this acts as a shared flag that any code may overwrite; it starts as false.
	 */
	public static boolean WIFI_CONNECT=false;
	public static final String SINA_VERIFIER = "sinaVerifier";
	
	public static final String SINA_AUTH_URL = "sinaAuthUrl";
	
	public static final String SINA_CONSUMER_KEY = "YOUR_SINA_CONSUMER_KEY";
	
	public static final String SINA_CONSUMER_SECRET = "YOUR_SINA_CONSUMER_SECRET";
	
	/** Sina tokens **/	
	public static String SINA_ACCESS_TOKEN=null;
	
	public static String SINA_ACCESS_TOKEN_SECRET=null;
	
	/** QQ tokens**/
    public static String QQ_ACCESS_TOKEN=null;
    
    public static String QQ_ACCESS_TOKEN_SECRET=null;
	
	public static final String QQ_CONSUMER_KEY = "YOUR_QQ_CONSUMER_KEY";
	
	public static final String QQ_CONSUMER_SECRET = "YOUR_QQ_CONSUMER_SECRET";
	
	public static final String QQ_VERIFIER = "qqVerifier";
	
	public static final String QQ_AUTH_URL = "qqAuthUrl";
	
	public static final String CALL_BACK_URL = "myapp://ShareActivity";
	
	public static final String PASS = "pass";
	
    public static String USER_NAME_SAVE = null;
	
	public static String USER_ICON_SAVE = null;
	
	public static String POCO_ID_SAVE = null;
	
}

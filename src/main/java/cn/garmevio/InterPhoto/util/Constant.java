/*
 * Holds shared keys and values: string keys for preferences and intent extras, integer result
 * codes, and a few mutable static fields that other code fills in at run time.
 */
package cn.garmevio.InterPhoto.util;

public class Constant {
	
	public static final String PREFENCES_NAME = "interphoto";
	
	public static final String SHARE_TO = "shareto";
	public static final String SINA_ID = "sinaid";
	
	public static final String SCORE = "score";
	
	public static final int SHARE_TO_POCO = 0;
	public static final int SHARE_TO_SINA = 1;
	
	public static final String ISCHECKEDDONOT = "is_checked_do_not";
	
	public static final String ISFIRSTSENDINFOR = "is_first_send_infor";
	
	/**
	 * Not final and never initialised here, so it reads null until some code assigns it.
	 */
	public static String PROGRAMA_TITLE;
	public static final String SUBJECT_OBJ = "subject_obj";
	public static final String SUBPAGES_OBJ = "SUBPAGES_OBJ";
	public static final String SUBPAGES_TAG = "subpages_tag";
	
	public static final String ISBN = "isbn";
	
	public static final String URL_HEAD = "file";
	/**
	 * The number of characters cut from the front of a file Uri string, the four letters plus the
	 * colon, so that the rest can be handed to BitmapFactory as a path.
	 */
	public static final int URL_LENGTH = 5;  //file所在的字符串长度
	
	/**
	 * Result codes run from 0x00 to 0x05 with no repeats, so a receiver can tell them apart by
	 * value.
	 */
	public static final int GET_SUBJECT_SUCESS = 0x00;
	
	public static final int GET_SUBPAGES_SUCESS = 0x01;
	public static final int GET_SUBPAGES_ERROR = 0x02;
	public static final int PRE_SUBPAGES_SUCESS = 0x03;
	public static final int NXT_SUBPAGES_SUCESS = 0x04;
	
	public static final int  LOGIN_SUCESS = 0x05;
	
	public static boolean MAZ_STYLE_IS_YUE = true;// 此为类型是否为月刊标志 
	
	public static final String SUBPAGES_RES = "subpages_res";
	
	public static final String CALLOG_ID = "callog_id";
	
	public static String CURRENTVERSION = "";
	
	public static final String GATHER_OBJ = "gather_obj";
	
	public static final String PGATHER_OBJ = "pgather_obj";
	
	/**
	 * Both stay 0 until code stores the real screen size, so anything that reads them earlier gets
	 * zero.
	 */
	public static int DISPLAY_WIDTH = 0;
	public static int DISPLAY_HEIGHT = 0;
	
	public static final String LOGIN_RESULT = "loginResult";
	
	public static final String POCO_ID= "pocoid";
	
	public static final String SUBPAGES_TITLE = "subpages_title";
	
	/**
	 * DownloadImage reads this preference with a default of true, and true keeps images in the
	 * internal cache.
	 */
	public static final String SAVE_SAPCE = "saveSpace";
}

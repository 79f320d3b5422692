package cn.garmevio.InterPhoto.poco_share_to;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import cn.garmevio.InterPhoto.poco_share_to.bean.AppData;

import java.io.File;

/**
 * Reads the stored Sina and QQ tokens from the application object and posts through ShareUtil.
 */
public class SendBlogActivity extends Activity {

	private ShareUtil shareUtil;
	private String content;
	private String sinaAccesToken;
	private String sinaAccessTokenSecret;
	private String qqAccesToken;
	private String qqAccessTokenSecret;
	private String requestToken;
	private String requestTokenSecret;
	private ProgressDialog progressDialog;
	private String fileName;
	private File fileDir;
	private AppData appData;
	private Dialog dialog;
	/**
	 * 经纬度
	 */
	private String latLongString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window settings must come before any content view is set; requestWindowFeature throws
		// after setContentView.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//去掉标题栏
		// The manifest's application class must be AppData, or this cast throws.
		appData = (AppData) getApplication();
		sinaAccesToken = appData.getSinaAccessToken();
		sinaAccessTokenSecret = appData.getSinaAccessTokenSecret();
		qqAccesToken = appData.getQqAccessToken();
		qqAccessTokenSecret = appData.getQqAccessTokenSecret();
		shareUtil = new ShareUtil(this);
		
			shareToSinaSet();
	
	}


	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	

	/**
	 * 发送到新浪微博
	 */
	private void send() {

		progressDialog=ProgressDialog.show(SendBlogActivity.this, null,
				"发送中...", true);
	    progressDialog.setCancelable(true);
		
		// Without a Sina token nothing is sent. The dialog is cancelable, so the user can dismiss
		// it.
		if (sinaAccesToken == null || "".equals(sinaAccesToken)) {
			//未绑定新浪微博用户
		} else {
			String gpsLat = null;
			String gpsLong = null;
			String pic = null;
			if (latLongString != null && !"".equals(latLongString)) {
				// Expects "lat,long", e.g. "22.5,114.1" gives gpsLat "22.5" and gpsLong "114.1". A
				// value without a comma throws.
				gpsLat = latLongString.split(",")[0];
				gpsLong = latLongString.split(",")[1];
			}
			if (fileName != null && !"".equals(fileName)) {
				// pic stays null without a file name, so ShareUtil posts text only.
				pic = fileDir + "/" + fileName;
			}
			shareUtil.shareToSina(sinaAccesToken,
					sinaAccessTokenSecret, content, gpsLat, gpsLong, pic);
		}
		
	}

	/**
	 * 分享新浪微博的设置
	 */
	private void shareToSinaSet() {
	}
	
	
}

/*
 * Screen that sets no layout of its own and posts to Sina as soon as it is created. onCreate reads
 * the stored tokens from AppData, and shareToSinaSet reads the text, the optional picture and the
 * location from the Intent, then calls send. send shows a progress dialog. If no token is stored
 * it closes the screen at once; otherwise SendTask calls ShareUtil.shareToSina off the UI thread,
 * and a toast reports the result before the screen closes.
 */
package cn.garmevio.InterPhoto.poco_share_to;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import cn.garmevio.InterPhoto.poco_share_to.bean.AppData;

import java.io.File;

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
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// requestWindowFeature has to run before any content is set; this screen sets none.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//去掉标题栏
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
	    // Cancelling only closes the dialog. A SendTask that has started keeps running and still
	    // closes the screen when it finishes.
	    progressDialog.setCancelable(true);
		
		// Without a Sina token nothing is sent: the screen says so and closes.
		if (sinaAccesToken == null || "".equals(sinaAccesToken)) {
			progressDialog.dismiss();
			Toast.makeText(this, "未绑定新浪微博用户", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			String gpsLat = null;
			String gpsLong = null;
			String pic = null;
			if (latLongString != null && !"".equals(latLongString)) {
				// The string must contain a comma. For "23.1,113.2", latitude is "23.1" and
				// longitude is "113.2"; a string without a comma throws at index 1.
				gpsLat = latLongString.split(",")[0];
				gpsLong = latLongString.split(",")[1];
			}
			if (fileName != null && !"".equals(fileName)) {
				// The path is built from fileDir's string form. For example, directory
				// /sdcard/pics with name a.jpg gives /sdcard/pics/a.jpg.
				pic = fileDir + "/" + fileName;
			}
			// The argument order latitude, longitude, picture matches params[0], params[1] and
			// params[2] in doInBackground; a null picture means text only.
			new SendTask().execute(gpsLat, gpsLong, pic);
		}
		
	}

	/**
	 * 分享新浪微博的设置：启动本界面的 Intent 带来文字 content、可选的图片 fileDir（File）与 fileName、
	 * 可选的经纬度 latLongString（"lat,long"）
	 */
	private void shareToSinaSet() {
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		fileDir = (File) intent.getSerializableExtra("fileDir");
		fileName = intent.getStringExtra("fileName");
		latLongString = intent.getStringExtra("latLongString");
		send();
	}

	/**
	 * 在后台发出微博（参数：纬度、经度、图片），结果以提示告知后关闭本界面
	 */
	private final class SendTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on a worker thread because the post goes over the network.
			return shareUtil.shareToSina(sinaAccesToken,
					sinaAccessTokenSecret, content, params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread, so the dialog, the toast and finish can be used here.
			progressDialog.dismiss();
			Toast.makeText(SendBlogActivity.this, result ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	
}

/*
 * Shows a progress bar while it runs and passes its first string parameter through unchanged as
 * the result. It then hides the bar and either shows a failure toast for a null or empty result or
 * sends the result to the given handler.
 */
package cn.garmevio.InterPhoto.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

public class GetVedioTask extends AsyncTask<String, Void, String>{
	
	private static final int GET_VIDEO_SUCCESS = 22;	
	private String url;
	private Context context;
	private Handler handler;
	private ProgressBar loadProgressBar;
	private ProgressDialog progressDialog;
	
	public GetVedioTask(Context context,Handler handler,ProgressBar loadProgressBar){
		this.context = context;
		this.handler = handler;
		this.loadProgressBar = loadProgressBar;
	}
	
	@Override
	protected void onPreExecute() {
		loadProgressBar.setVisibility(View.VISIBLE);
	}

	
	
	@Override
	protected String doInBackground(String... params) {
		String uri = null;
		// Only params[0] is read, so execute needs at least one string.
		url = params[0];
		try {
			uri = url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}
	
	@Override
	protected void onPostExecute(String result) {
		loadProgressBar.setVisibility(View.GONE);
		Log.i("getVedio----------", result);
		if(result == null || result.equals("")) {
			Toast.makeText(context, "视频下载失败,请检查网络状态！", Toast.LENGTH_LONG).show();
		}else {
			Message msg = new Message();
			msg.obj = result;
			// Code 22 is the value that VideoActivity's handler treats as GET_VIDEO_SUCCESS, and
			// the string travels in msg.obj.
			msg.what = GET_VIDEO_SUCCESS;
			handler.sendMessage(msg);
		}
	}

}

/*
 * Background task that waits two seconds off the UI thread. Then, on the UI thread, it opens
 * CoverTabActivity and finishes the activity that started it.
 */
package cn.garmevio.InterPhoto.init.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;

import cn.garmevio.InterPhoto.cover.CoverTabActivity;
import cn.garmevio.InterPhoto.init.InitActivity;

/**
 * 等待任务,启动界面等待后进入封面界面
 */
public final class WaitTask extends AsyncTask<String, String, String> {
	
	private InitActivity initActivity;
	private Context mContext;
	
	/**
	 * The context must be an InitActivity, because onPostExecute casts it to one to call finish().
	 */
	public WaitTask(Context c){
		this.mContext = c;
	}
	
	@Override
	protected String doInBackground(String... params) {
		// Sleeping on the worker thread keeps the launch screen responsive during the wait.
		SystemClock.sleep(2000);
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		Intent coverIntent = new Intent(mContext,CoverTabActivity.class);
		mContext.startActivity(coverIntent);
		initActivity = (InitActivity)mContext;
		initActivity.finish();
	}
}

/*
 * Checks for an app update in three steps: the constructor reads the installed versionName,
 * doInBackground sends it to CheckVerService, and onPostExecute shows an upgrade dialog. The
 * dialog appears only when the service answered, its update flag is "1", and the
 * "is_checked_do_not" preference in "interphoto" is not yet true. Its buttons open the returned
 * app URL, store that preference so later checks stay silent, or just close the dialog.
 */
package cn.garmevio.InterPhoto.cover.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import cn.garmevio.InterPhoto.cover.model.CheckVerData;
import cn.garmevio.InterPhoto.cover.service.CheckVerService;

public class GetVerDataTask extends AsyncTask<String, CheckVerData, CheckVerData> {

	private String nowVersion;
	private Context context;
	private Boolean isChecked;
	/**
	 * The editor is kept in a field so the "不再提示" listener can still reach it after onPostExecute
	 * has returned.
	 */
	SharedPreferences spf;
	SharedPreferences.Editor myE;

	public GetVerDataTask(Context context){
		//获取版本号
		try {
			// If the package lookup fails, nowVersion stays null and is sent to the service as
			// null.
			nowVersion = String.valueOf(context.getPackageManager()
					  .getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		this.context = context;
	}
	
	@Override
	protected CheckVerData doInBackground(String... prms) {
		CheckVerService cVS=new CheckVerService();
		CheckVerData cVerData = null;
		try {
			// Any failure is logged and yields null, so onPostExecute shows nothing.
			cVerData = cVS.getCheckVerData(nowVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cVerData;
	}
	
	@Override
	protected void onPostExecute(final CheckVerData cVerData) {
		SharedPreferences spf = context.getSharedPreferences("interphoto", android.content.Context.MODE_PRIVATE);
		myE = spf.edit();
		String url1=""; 
		isChecked = spf.getBoolean("is_checked_do_not", false);
		if (cVerData!=null) {
			//判断Url地址是否为空
			if (cVerData.getAppUrl()!=null) {
				url1 = cVerData.getAppUrl();
			}
			
			final String url;
			// Anonymous listeners need a final variable, so the URL is copied into url; an absent
			// app URL leaves it as the empty string.
			if (url1!=null) {
				url=url1;
			}else {
				url="";
			}
			//0是不升级   1是升级有新版本
			if (!isChecked && cVerData.getUpdate().equals("1")) {
				if (url1!=null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("您当前的版本是"+nowVersion+", 最新版本是"+cVerData.getVersion()+" 。是否马上升级?");
					builder.setTitle("InterPhoto版本升级");
					builder.setCancelable(false);  // 设置后退键不取消对话框
					builder.setPositiveButton("马上升级",
							new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// A VIEW intent with the URL lets the system choose an app,
									// such as a browser, to open it.
									Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
									context.startActivity(intent);
								}
							});
					builder.setNeutralButton("不再提示",
							new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// commit writes the value at once; once it is true, the update
									// test above skips the dialog on every later check.
									myE.putBoolean("is_checked_do_not", true);
									myE.commit();
								}
							});
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}

		}
		
		super.onPostExecute(cVerData);
	}

}

/*
 * Logs in on a background thread using params[0] as the username and params[1] as the password,
 * with a progress dialog shown meanwhile. If the result is null, "" or "1", the supplied login
 * AlertDialog is shown again along with a toast. Any other reply counts as success and goes to the
 * Handler as LOGIN_SUCESS, with the reply under "loginResult" and the share target under
 * "shareto". The progress dialog is dismissed on every outcome.
 */
package cn.garmevio.InterPhoto.subpages.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.garmevio.InterPhoto.subpages.service.LoginService;
import cn.garmevio.InterPhoto.util.Constant;

public class LoginTask  extends AsyncTask<String, String, String>{

	
	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;
	private Context context;
	private Handler handler;
	/**
	 * Not used by the login itself; it is passed through unchanged in the success message.
	 */
	private int shareTo;
	
	public LoginTask(int shareTo, Handler handler, AlertDialog alertDialog, Context context) {
		super();
		this.shareTo = shareTo;
		this.handler = handler;
		this.alertDialog = alertDialog;
		this.context = context;
	}
	@Override
	protected void onPreExecute() {
		// Shown on the UI thread before doInBackground starts, so onPostExecute can always dismiss
		// it.
		progressDialog = ProgressDialog.show(context, null, "登录中...", true);
		progressDialog.setCancelable(true);
	}

	@Override
	protected String doInBackground(String... params) {
		
        String username = params[0];
        String password = params[1];
        
        LoginService loginService = new LoginService();
        
        String resultData = null;
        
        try {
			// Any exception, including a non-200 reply, leaves resultData null, which
			// onPostExecute reports as a network failure.
			resultData = loginService.loginpoco(username, password);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return resultData;
	}
	
	@Override
	protected void onPostExecute(String result) {

		if (result != null) {

			// The server signals a rejected login with an empty body or the text "1". Only these
			// two values are checked.
			if ("".equals(result) || "1".equals(result)) {

				progressDialog.dismiss();
				alertDialog.show();
				Toast.makeText(context, "登录失败,密码不正确", Toast.LENGTH_SHORT).show();

			} else {
				Message message = new Message();
				message.what = Constant.LOGIN_SUCESS;
				Bundle bundle = new Bundle();
				bundle.putString("loginResult", result);
				bundle.putInt("shareto", shareTo);
				message.setData(bundle);
				// The message is sent before the dialog is dismissed. Both happen on the UI
				// thread.
				handler.sendMessage(message);
				progressDialog.dismiss();

			}

		} else {
			// The request failed: the login dialog comes back for another try.
			progressDialog.dismiss();
			alertDialog.show();
			Toast.makeText(context, "登录失败,请检查网络", Toast.LENGTH_SHORT).show();
		}

	}
}

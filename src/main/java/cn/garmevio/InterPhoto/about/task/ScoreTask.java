/*
 * Submits one rating in the background behind a progress dialog and reports the outcome with a
 * toast. Only a "0000" response saves the score in the activity's preferences and hides its rating
 * row; any other response or an exception counts as failure.
 */
package cn.garmevio.InterPhoto.about.task;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.garmevio.InterPhoto.about.AboutActivity;
import cn.garmevio.InterPhoto.about.service.AboutService;

public class ScoreTask extends AsyncTask<String, Void, String> {

	private AboutActivity aboutActivity;
	private ProgressDialog progressDialog;
	/**
	 * Kept so that onPostExecute can save the score that was actually sent.
	 */
	private String score;

	public ScoreTask(AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(aboutActivity, null, "提交中...");
		// Cancelable, so the user can close the dialog without stopping the request.
		progressDialog.setCancelable(true);
	}

	@Override
	protected String doInBackground(String... params) {
		score = params[0];
		AboutService aboutService = new AboutService();
		String result;
		try {
			result = aboutService.scored(score);
		} catch (Exception e) {
			e.printStackTrace();
			// A sentinel value so that onPostExecute can tell an exception apart from a server
			// response.
			result = "error";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		progressDialog.dismiss();
		if ("error".equals(result)) {
			Toast.makeText(aboutActivity, "反馈失败！",
					Toast.LENGTH_LONG).show();
		} else if ("0000".equals(result)) {

			SharedPreferences.Editor editor = aboutActivity.sharedPreferences
					.edit();
			// Saved so that the next onCreate finds a non-empty score and hides the rating row.
			editor.putString("score", score);
			editor.commit();

			// Hides the rating row at once in the current screen as well.
			aboutActivity.scoreLayout.setVisibility(View.GONE);
			Toast.makeText(aboutActivity, "感谢您的反馈！印象会做得更好！",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(aboutActivity, "反馈失败！",
					Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Downloads each friend app's image one after another and writes the resulting URI back into its
 * AppLink. It then asks the adapter to refresh, so each row switches from the placeholder to the
 * file image.
 */
package cn.garmevio.InterPhoto.about.task;

import android.net.Uri;
import android.os.AsyncTask;

import cn.garmevio.InterPhoto.about.AboutActivity;
import cn.garmevio.InterPhoto.about.adapter.AboutAdapter;
import cn.garmevio.InterPhoto.about.model.AppLink;
import cn.garmevio.InterPhoto.about.model.FriendApp;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.util.List;

public class GetImageTask extends AsyncTask<FriendApp, String, String> {

	private AboutActivity activity;
	private AboutAdapter adapter;

	public GetImageTask(AboutActivity activity, AboutAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	protected String doInBackground(FriendApp... params) {
		FriendApp friendApp = params[0];
		// These are the same AppLink objects the adapter reads, so setImage below changes what the
		// grid draws.
		List<AppLink> applisks = friendApp.getAppLinks();
		for (int i = 0; i < applisks.size(); i++) {
			String url = applisks.get(i).getImage();
			// 下载图片
			DownloadImage downloadImage = new DownloadImage(activity);
			try {
				// If a download fails, the original URL is kept and the adapter keeps showing the
				// placeholder for that row.
				Uri uri = downloadImage.download(url);
				applisks.get(i).setImage(uri.toString());
				// The published value is ignored; the update only serves to call
				// notifyDataSetChanged on the UI thread after each image.
				publishProgress(uri.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The returned string is not used, because no onPostExecute is defined.
		return "task over";
	}

	@Override
	protected void onProgressUpdate(String... values) {
		adapter.notifyDataSetChanged();
	}
}

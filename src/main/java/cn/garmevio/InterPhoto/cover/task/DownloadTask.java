/*
 * Runs the same slice-download loop without decoding: each gather in [startposition, endposition]
 * gets its image src replaced by the URI from DownloadImage, or by "error" if the download throws.
 * When the task ends, it hides the progress bar only if no src in the whole shared list still
 * starts with "http". It then always refreshes the ImageAdapter, so the gallery updates once per
 * finished slice rather than once per image.
 */
package cn.garmevio.InterPhoto.cover.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import cn.garmevio.InterPhoto.cover.adapter.ImageAdapter;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.util.ArrayList;

public class DownloadTask extends AsyncTask<String ,Integer,String>{

	private static final String TAG = "DownloadTask";
	private int startposition;
	private int endposition;
	private ArrayList<Gather> gathers;
	private Context mContext;
	private ImageAdapter adapter;
	private MyProgressBar progressbar;
	public DownloadTask(int startposition, int endposition,Context mContext,
			ImageAdapter adapter,ArrayList<Gather> gathers,MyProgressBar progressbar){
		this.startposition=startposition;
		this.endposition=endposition;
		this.gathers = gathers;
		this.mContext = mContext;
		this.adapter = adapter;
		this.progressbar=progressbar;
	}

	@Override
	protected String  doInBackground(String... params) {
		int len= gathers.size();
		// The i<len test covers a last slice whose endposition lies past the final index.
		for (int i=startposition;i<len && i<=endposition;i++) {
			Gather gather = gathers.get(i);
			String imageUrl = gather.getImage().getSrc();
			try {
				Uri uri = new DownloadImage(mContext).download(imageUrl);
				gather.getImage().setSrc(uri.toString());
			} catch (Exception e) {
				gather.getImage().setSrc("error");
			}
		}
		return "任务完成";
	}
	
	@Override
  protected void onPostExecute(String result) {
		int len= gathers.size();
		Boolean flag=true;
		for (int i=0;i<len;i++) {
			 if (gathers.get(i).getImage().getSrc().startsWith("http")) {
				 flag=false;
			}
		}
		if (flag) {
			progressbar.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
  }

}

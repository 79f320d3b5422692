/*
 * Replaces the remote image addresses in one index range of a Gather list with the local addresses
 * that DownloadImage returns, working off the UI thread. Each stored address is published so that
 * the grid adapter redraws. When the task ends, it hides the shared progress bar only if no item
 * in the whole list still starts with "http". Several tasks can share one list on separate ranges,
 * so the bar is normally hidden by whichever task finishes last.
 */
package cn.garmevio.InterPhoto.programa.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.programa.adapter.GridAdapter;
import cn.garmevio.InterPhoto.programa.model.Gather;
import cn.garmevio.InterPhoto.programa.model.Image;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.util.ArrayList;

public class DownloadTask extends AsyncTask<String, String, String> {

	private Context mContext;
	private MyProgressBar progressBar;
	private ArrayList<Gather> gathers;
	private GridAdapter adapter;
	/**
	 * These are inclusive bounds. An end past the list is harmless because the loop stops at
	 * gathers.size().
	 */
	private int startposition, endposition;
	private String path = null;
	
	public DownloadTask(Context context, GridAdapter adapter, ArrayList<Gather> gathers, MyProgressBar progressbar, int startposition, int endposition) {
		this.mContext = context;
		this.gathers = gathers;
		this.adapter = adapter;
		this.progressBar = progressbar;
		this.startposition = startposition;
		this.endposition = endposition;
	}
	/**
	 * 装载真实图片地址。
	 */
	@Override
	protected String doInBackground(String... params) {
		int size = gathers.size();
		for (int i = startposition; i < size; i++) {
			// The loop runs to the list end but acts only up to endposition. For example, start 4
			// and end 7 on a 10-item list touch items 4 to 7.
			if (i<=endposition) {
				Gather gather = gathers.get(i);
				Image image = gather.getImage();
				String imageSrc = image.getSrc();
				if (imageSrc != null && !imageSrc.equals("")) {
					DownloadImage downloadImage = new DownloadImage(mContext);
					try {
						path = downloadImage.download(imageSrc).toString();
						// The Gather's src now holds a local address that no longer starts with
						// "http". onPostExecute relies on this to tell finished items from waiting
						// ones.
						gather.getImage().setSrc(path);
						publishProgress(path);
					} catch (Exception e) {
						// The failing item is marked "error" and the task goes on with the later
						// items in its range.
						gather.getImage().setSrc("error");
						e.printStackTrace();
						continue;
					}
				}
			}
		}
		return "任务完成";
	}

	/**
	 * 提示用户已经获取图片真实地址，可以加载页面。
	 */
	@Override
	protected void onProgressUpdate(String... values) {
		if (values != null && !values.equals("")) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		int size = gathers.size();
		Boolean flag = true;
		for (int i = 0; i < size; i++) {
			String str = gathers.get(i).getImage().getSrc();
			// Any item still holding an http address means some range is unfinished, so the bar
			// stays visible.
			if (str != null && str.startsWith("http")) {
				flag=false;
			}
		}
		if (flag) {
			progressBar.setVisibility(View.GONE);
		}
	}
}

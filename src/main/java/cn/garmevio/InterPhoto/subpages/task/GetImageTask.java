/*
 * A background task that downloads the images at positions statrposition through endpositioin,
 * inclusive and cut off at the list size. Each image is fetched through SubjectService, and the
 * Image's src is replaced with the local Uri string. The adapter is refreshed after each image so
 * the gallery redraws. The Image objects are shared with the adapter and changed in place. When
 * the task finishes, the progress bar is hidden only if no image anywhere in the list still has an
 * http src.
 */
package cn.garmevio.InterPhoto.subpages.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.subject.service.SubjectService;
import cn.garmevio.InterPhoto.subpages.adapter.GalleryAdapter;
import cn.garmevio.InterPhoto.subpages.model.Image;

import java.util.ArrayList;

public class GetImageTask extends AsyncTask<String, Integer, String> {

	private Context mContext;
	private GalleryAdapter adapter;
	ArrayList<Image> images;
	private MyProgressBar progressbar;
	private Image image;
	private int statrposition;
    private int endpositioin;

	/** 进行判断子页面大图列表的图片是否已经全部下载成功，全部下载成功后才移除进度条 **/
	private boolean flag = true;

	public GetImageTask(Context mContext, GalleryAdapter adapter,
			ArrayList<Image> images, MyProgressBar progressbar, int statrposition,int endpositioin) {
		super();
		this.mContext = mContext;
		this.adapter = adapter;
		this.images = images;
		this.progressbar = progressbar;
		this.statrposition = statrposition;
		this.endpositioin = endpositioin;
	}

	@Override
	protected String doInBackground(String... params) {

		int size = images.size();
		
		/** 只下载statrposition到endpositioin之间的图片 **/
		for (int i = statrposition; i < size && i <=endpositioin; i++) {

			try {

				image = images.get(i);

				String url = image.getSrc();

				// An image with a null or empty src is skipped: its src stays unchanged and no
				// progress update is sent.
				if (url == null || url.equals("")) {

					continue;

				}

				SubjectService service = new SubjectService(mContext);
				
				Uri uri = service.getImage(url);

				image.setSrc(uri.toString());

				// The UI thread then runs onProgressUpdate, which refreshes the adapter. The index
				// value itself is not used.
				publishProgress(i);

			} catch (Exception e) {

				e.printStackTrace();
				// A failed image is marked "error". This does not start with "http", so the
				// failure does not keep the progress bar showing.
				image.setSrc("error");

				continue;
			}
           
		}

		return "task over";
	}

	@Override
	protected void onPostExecute(String result) {
		
		int size = images.size();
		
		for (int i = 0; i < size; i++) {
			
			String src = images.get(i).getSrc();
			// The scan covers the whole list, not just this task's range. For example, with a
			// range of 0 to 4 in a list of ten, the bar stays visible while images 5 to 9 still
			// hold http addresses.
			if (src != null && src.startsWith("http")) {
				
				flag = false;
			}
		
		}
		
		if (flag) {
			
			progressbar.setVisibility(View.GONE);
		
		}
		

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		adapter.notifyDataSetChanged();

	}

}

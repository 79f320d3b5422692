/*
 * Downloads the images for one slice [startposition, endposition] of a shared gather list in the
 * background, decodes each one at reduced size into its gather, and refreshes the grid after every
 * item. Each image's src is overwritten with the local URI string on success or with "error" on
 * failure. onPostExecute reads that rewrite: once no src in the whole list still begins with
 * "http", the progress bar is hidden and the activity's loadImageFinish is set. Several instances
 * share one list, so each completion check scans every item, not only its own slice.
 */
package cn.garmevio.InterPhoto.cover.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import cn.garmevio.InterPhoto.cover.CoverListActivity;
import cn.garmevio.InterPhoto.cover.adapter.GridViewAdapter;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.io.File;
import java.util.ArrayList;

public class DownloadListTask extends AsyncTask<String ,Integer,String>{

	private static final String TAG = "DownloadTask";
	private int startposition;
	private int endposition;
	private ArrayList<Gather> gathers;
	private Context mContext;
	private MyProgressBar progressbar;
	private GridViewAdapter adapter;
	public DownloadListTask(int startposition, int endposition,GridViewAdapter adapter,Context mContext,
			ArrayList<Gather> gathers,MyProgressBar progressbar){
		this.startposition=startposition;
		this.endposition=endposition;
		this.gathers = gathers;
		this.mContext = mContext;
		this.adapter = adapter;
		this.progressbar=progressbar;
		
	}

	@Override
	protected String  doInBackground(String... params) {
		Bitmap bm = null;
		int len= gathers.size();
		// Both bounds are needed because the last slice can run past the list end; 10 items in
		// slices of 4 give 8..11, which stops at index 9.
		for (int i=startposition;i<len && i<=endposition;i++) {
			Gather gather = gathers.get(i);
			String imageUrl = gather.getImage().getSrc();
			try {
				Uri uri = new DownloadImage(mContext).download(imageUrl);
				String str=uri.toString();
				gather.getImage().setSrc(str);
				
				// 得到图片
				BitmapFactory.Options opts=new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and height, a quarter of the pixels.
				opts.inSampleSize=2;
				// The file path is the URI string without its first Constant.URL_LENGTH
				// characters; an undecodable file is deleted, but the gather still receives the
				// null bitmap.
				bm = BitmapFactory.decodeFile(str.substring(Constant.URL_LENGTH),opts);
				 if (bm==null) {
					 File sdFile = new File(str.substring(Constant.URL_LENGTH));
					 //本地删除失败的文件
						if (sdFile.exists()) {
							sdFile.delete();
						}
				}
				 gather.setImageBitmap(bm);
				 publishProgress(i);
			} catch (Exception e) {
				gather.getImage().setSrc("error");
			}
			
		}
		return "任务完成";
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		adapter.notifyDataSetChanged();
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
			((CoverListActivity)mContext).loadImageFinish=true;
		}
  }

}

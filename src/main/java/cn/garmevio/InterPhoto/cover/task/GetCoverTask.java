/*
 * Fetches the cover for a zhoukan value through CoverService in the background. On the UI thread
 * it binds the cover to the GalleryFlow and splits the image downloads across three DownloadTask
 * instances over one shared gather list. It also installs a selection listener that writes a
 * two-line white title, with the issue name and date, into coverTitleView. A failed fetch yields
 * null, and then only the progress bar is hidden.
 */
package cn.garmevio.InterPhoto.cover.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.cover.adapter.ImageAdapter;
import cn.garmevio.InterPhoto.cover.custom.GalleryFlow;
import cn.garmevio.InterPhoto.cover.model.Cover;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.cover.service.CoverService;
import cn.garmevio.InterPhoto.customview.MyProgressBar;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 读取封面图片
 *
 */
public final class GetCoverTask extends AsyncTask<String, Cover, Cover> {

	private static final String TAG = "GetCoverTask";

	private Context mContext;
	private GalleryFlow mGalleryFlow;
	 private MyProgressBar progressbar;
	 private int zhoukan;
	 private TextView coverTitleView;

	public GetCoverTask(Context mContext, GalleryFlow galleryFlow,
			MyProgressBar progressBar,int zhoukan,TextView coverTitleView) {
		this.mContext = mContext;
		this.mGalleryFlow = galleryFlow;
		this.progressbar=progressBar;
		this.zhoukan = zhoukan;
		this.coverTitleView = coverTitleView;
		
	}

	@Override
	protected Cover doInBackground(String... prms) {
		CoverService cs = new CoverService(mContext);
		// 返回封面列表
		Cover cover=null;
		try {
			// "0" and "1000" are passed straight to CoverService; a thrown exception is logged and
			// leaves cover null.
			cover = cs.getCover("0", "1000",zhoukan);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cover;
	}

	@Override
	protected void onPostExecute(final Cover cover) {
		if(cover!=null){

			final ImageAdapter adapter = new ImageAdapter(mContext, cover,zhoukan);
			mGalleryFlow.setAdapter(adapter);
			
			try {
				int len = cover.getGathers().size();
				int threadNum = 3;
				int size;
				// Ceiling division lets three slices cover every item: 10 items give size 4 and
				// slices 0-3, 4-7, 8-11, trimmed at index 9. With 0 items, size is 0 and every
				// range is empty.
				if (len%threadNum==0) {
					size = len/threadNum;
				}else{
					size = (len/threadNum) +1;
				}
				for(int i=0;i<threadNum;i++){
					int startpositon = i*size;
					int endpositon = (i*size+size) -1;
					DownloadTask task=new DownloadTask(startpositon, endpositon,mContext,adapter,cover.getGathers(),this.progressbar);
					task.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mGalleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					Gather gather = cover.getGathers().get(position);
					// Splitting on non-digits keeps the digit runs and drops trailing empties, so
					// the last element is the final number in the label; "Vol 12" gives "12".
					String[] iso = gather.getText().getLabel().split("\\D");
					String zhouKanTitle = "";
					// zhoukan 1 shows a fixed "vol." title with that number; any other value shows
					// the whole label after padding spaces.
					if (zhoukan == 1) {
						zhouKanTitle = "InterPhoto印象 vol."+iso[iso.length -1];
					}else{					
						zhouKanTitle = "         "+gather.getText().getLabel();
					}

					String timeStamp=gather.getImage().getTime();
					String formatstr = null;
					
					if (timeStamp!=null) {
						//时间戳单位是秒
						long tStamp = Long.parseLong(timeStamp)*1000;
						SimpleDateFormat format = new SimpleDateFormat ("yyyy年MM月dd日");
					    //设置格式化时间的时区       
						format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
						Date date = new Date(tStamp);   
						formatstr = format.format(date);
					}

					coverTitleView.setText(Html.fromHtml("<font color=\"#FFFFFF\">"
							+ zhouKanTitle +"</font><br>"+"<font  color=\"#FFFFFF\">"+formatstr+"</font>"));
					
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}else{
			this.progressbar.setVisibility(View.GONE);
		}
		
	}
}

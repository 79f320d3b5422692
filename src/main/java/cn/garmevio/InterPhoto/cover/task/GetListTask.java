/*
 * Loads the cover list for a zhoukan value off the UI thread and stores it on the hosting
 * CoverListActivity. It shows the gathers in the GridView through a GridViewAdapter and starts
 * three DownloadListTask instances over consecutive slices of that same list. mContext must be a
 * CoverListActivity, because both this task and DownloadListTask cast it. A null result only hides
 * the progress bar.
 */
package cn.garmevio.InterPhoto.cover.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;

import cn.garmevio.InterPhoto.cover.CoverListActivity;
import cn.garmevio.InterPhoto.cover.adapter.GridViewAdapter;
import cn.garmevio.InterPhoto.cover.model.Cover;
import cn.garmevio.InterPhoto.cover.service.CoverService;
import cn.garmevio.InterPhoto.customview.MyProgressBar;

/**
 * 获得封面列表
 *
 */
public class GetListTask extends AsyncTask<String, Cover, Cover> {
	private static final String TAG = "GetListTask";

	private Context mContext;
	private GridView mGridView;
	private MyProgressBar progressBar;
	private int zhoukan;

	public GetListTask(Context mContext, GridView mGridView, MyProgressBar progressBar,int zhoukan) {
		this.mContext = mContext;
		this.mGridView = mGridView;
		this.progressBar = progressBar;
		this.zhoukan=zhoukan;
	}

	@Override
	protected Cover doInBackground(String... params) {
		CoverService cs = new CoverService(mContext);
		Cover cover=null;
		try {
			cover = cs.getCover("0", "1000", zhoukan);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cover;
	}

	@Override
	protected void onPostExecute(Cover result) {
		super.onPostExecute(result);
		if(result!=null){

			((CoverListActivity)mContext).cover = result;
			final GridViewAdapter gVA=new GridViewAdapter(mContext,result.getGathers(),zhoukan);
			mGridView.setAdapter(gVA);
			try {
				int len = result.getGathers().size();
				int threadNum = 3;
				int size;
				// Rounding up lets the three slices cover all items; 7 items give size 3 and
				// slices 0-2, 3-5, 6-8.
				if (len%threadNum==0) {
					size = len/threadNum;
				}else{
					size = (len/threadNum) +1;
				}
				for(int i=0;i<threadNum;i++){
					int startpositon = i*size;
					int endpositon = (i*size+size) -1;
					// All three tasks share gVA and the same list, so each notifyDataSetChanged
					// redraws the whole grid.
					DownloadListTask task=new DownloadListTask(startpositon, endpositon,gVA,mContext,result.getGathers(),this.progressBar);
					task.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			this.progressBar.setVisibility(View.GONE);
		}
		
	}

}

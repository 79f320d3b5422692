/*
 * Downloads gallery images off the UI thread for positions startposition through endposition
 * inclusive, capped by the list size. Each Image src is rewritten in place to the local Uri
 * string, or to "error" when the download fails. Every success publishes progress, which makes the
 * adapter redraw on the UI thread. When the task is done, the progress bar is hidden only if no
 * source in the whole list still starts with "http".
 */
package cn.garmevio.InterPhoto.subject.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.subject.adapter.GalleryAdapter;
import cn.garmevio.InterPhoto.subject.model.Gather;
import cn.garmevio.InterPhoto.subject.service.SubjectService;

import java.util.ArrayList;

/**
 * 加载档案内图片
 */
public class GetImageTask extends AsyncTask<String, String, String>{
	private static final String TAG="GetImageTask";
	private GalleryAdapter adapter;
	private ArrayList<Gather> gathers;
	private Context mContext;
	private MyProgressBar progressbar;
	private int startposition;
	private int endposition;
	private boolean flag=true;
	
	public GetImageTask(Context mContext,GalleryAdapter adapter,ArrayList<Gather> gathers,MyProgressBar progressbar,int startposition,int endposition){
		this.mContext=mContext;
		this.adapter=adapter;
		this.gathers=gathers;
		this.progressbar=progressbar;
		this.startposition=startposition;
		this.endposition=endposition;
	}

	protected String doInBackground(String... params) {	
		Uri uri=null;
		String src=null;
		int size=gathers.size();
		// Start 3, end 5 and a list of four process position 3 only, since the size stops the loop
		// before the end position does.
		for(int i=startposition;i<size;i++){
			
			if(i>endposition){
				break;
			}
			
			Gather gather=gathers.get(i);
			try {
				src=gather.getImage().getSrc();
				if(src!=null&&!src.equals("")){
					SubjectService subService=new SubjectService(mContext);
					uri=subService.getImage(src);
					gather.getImage().setSrc(uri.toString());
					publishProgress("下载完成");
				}
			} catch (Exception e) {
				e.printStackTrace();
				gather.getImage().setSrc("error");
			}
		}
		return "任务完成";
	}
	protected void onProgressUpdate(String... values) {
		adapter.notifyDataSetChanged();	
	}
	protected void onPostExecute(String result) {
		
		//仍有未下载的图片时不隐藏进度条
		for(int i=0;i<gathers.size();i++){
			String src = gathers.get(i).getImage().getSrc();
			if(src!=null&&src.startsWith("http")){
				flag=false;
			}
		}
		if(flag){
			progressbar.setVisibility(View.GONE);
		}
		
	}
}

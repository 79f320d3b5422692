/*
 * Loads and parses a Programa in the background from the resource in params[0]. On the UI thread
 * it puts the result into a new GridAdapter on the grid and starts DownloadTask instances to fetch
 * the item images. A null result, from a failed download or parse, hides the progress bar instead.
 */
package cn.garmevio.InterPhoto.programa.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;

import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.programa.adapter.GridAdapter;
import cn.garmevio.InterPhoto.programa.model.Gather;
import cn.garmevio.InterPhoto.programa.model.Programa;
import cn.garmevio.InterPhoto.programa.service.ProgramaService;

import java.util.ArrayList;

public class GridDataTask extends AsyncTask<String, Programa, Programa>{
	private Context mContext;
	private GridView mGridView;
	private MyProgressBar progressBar;
	
	public GridDataTask(Context mContext, GridView gridView,MyProgressBar progressBar){
		this.mContext = mContext;
		mGridView = gridView;
		this.progressBar = progressBar;
	}
	
	@Override
	protected Programa doInBackground(String... params) {
		String res = params[0];
		ProgramaService service = new ProgramaService(mContext);
		Programa parograma = null;
		try {
			parograma = service.getPrograma(res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parograma;
	}
	
	@Override
	protected void onPostExecute(Programa result) {
		if (result != null) {
			GridAdapter adapter = new GridAdapter(mContext, result);
			mGridView.setAdapter(adapter);
			
			//开启三个线程获取图片地址
			int size = 0;
			// If the gather list cannot be read, the catch leaves size at 0 and no download task
			// is started.
			try{
				ArrayList<Gather> gather = result.getGathers();
				size = gather.size();
			}catch(Exception e){
				e.printStackTrace();
			}
			if (size > 0) {
				int threadNum = 3;
				// ave is size divided by three, rounded up. For example, 10 items give ave 4 and
				// ranges 0-3, 4-7 and 8-11, with the last range cut short by the list size.
				int ave = (size % threadNum)==0?(size/threadNum):(size/threadNum)+1;//每组的数量，向上取整
				if(size > threadNum){
					for (int i = 0; i < threadNum; i++) {
						int startposition = (i*ave);
						int endpositon = (i*ave) + ave - 1;
						new DownloadTask(mContext,adapter,result.getGathers(),progressBar,startposition,endpositon).execute();
					}
				}else{
					// With three or fewer items, one task takes the whole list. Its end index
					// equals size, one past the last index, which DownloadTask's size bound makes
					// harmless.
					new DownloadTask(mContext,adapter,result.getGathers(),progressBar,0,size).execute();
				}
			}
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

}

/*
 * Loads the friend-app list in the background, then on the UI thread builds the adapter, sizes the
 * grid and starts GetImageTask. The image task receives the same FriendApp the adapter reads, so
 * download results appear in the grid.
 */
package cn.garmevio.InterPhoto.about.task;

import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.garmevio.InterPhoto.about.AboutActivity;
import cn.garmevio.InterPhoto.about.adapter.AboutAdapter;
import cn.garmevio.InterPhoto.about.model.FriendApp;
import cn.garmevio.InterPhoto.about.service.AboutService;

public class GetFriendAppTask extends AsyncTask<String, Void, FriendApp> {

	/**
	 * The constructor value is overwritten in onPostExecute; the task keeps the adapter it creates
	 * there.
	 */
	private AboutAdapter adapter;
	private GridView mGridView;
	private AboutActivity activity;

	public GetFriendAppTask(AboutActivity activity, GridView mGridView,
			AboutAdapter adapter) {
		this.adapter = adapter;
		this.mGridView = mGridView;
		this.activity = activity;
	}

	@Override
	protected FriendApp doInBackground(String... params) {
		AboutService aboutService = new AboutService();
		FriendApp friendApp = null;
		try {
			// On any failure friendApp stays null, and onPostExecute then leaves the grid
			// untouched.
			friendApp = aboutService.getFriendApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return friendApp;
	}

	@Override
	protected void onPostExecute(FriendApp result) {
		if (result != null) {
			adapter = new AboutAdapter(activity, result);
			// 设定gridview的高度
			int i;
			// The row count is the total rounded up over 5 columns: a total of 12 gives 2 full
			// rows plus 1 partial, so 3 rows. A non-numeric total throws NumberFormatException on
			// the UI thread.
			int total = Integer.parseInt(result.getTotal());
			if(total % 5 != 0){
				i = (total/5)+1;
			}else{
				i = total / 5;
			}
			WindowManager windowManager = activity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int width = display.getWidth();
			// Each row is given a height of one fifth of the screen width. With a width of 720 and
			// 3 rows, that is 144 × 3 = 432 pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (width/5)*i);
			// The adapter is set before images download, so rows first show the placeholder; the
			// next line then starts the downloads.
			mGridView.setLayoutParams(lp);
			// gridview设定adapter,先去缓存图片信息
			mGridView.setAdapter(adapter);
			// 再去下载图片资源
			new GetImageTask(activity, adapter).execute(result);
		}
	}
}

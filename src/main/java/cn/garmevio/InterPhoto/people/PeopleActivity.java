/*
 * Screen that lists People data for the ISBN found in the sublabel of a gather passed through the
 * intent extras. GetPeopleInfo loads the data with PeopleService in the background. It then
 * installs a ListAdapter, hides the progress bar, and splits the gather list into three index
 * ranges, each handled by its own GetImage task. Each GetImage downloads the thumbnails in its
 * range, writes the result back as the thumb, decodes local files into bitmaps and asks the
 * adapter to refresh. The People object is shared by the tasks and the adapter, which read and
 * change its image entries in place.
 */
package cn.garmevio.InterPhoto.people;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.people.adapter.ListAdapter;
import cn.garmevio.InterPhoto.people.model.People;
import cn.garmevio.InterPhoto.people.service.PeopleService;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.DownloadImage;
import cn.garmevio.tongji_poco.Tongji;

import java.io.File;

/**
 * 达人读物
 */
public class PeopleActivity extends Activity {

	private ListAdapter adapter;
	private ListView listview;
	private MyProgressBar progressBar;

	private Bundle bundle;
	private String isbn;
	private People people = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_02);

		// 取得传过来的ISBN
		bundle = getIntent().getExtras();
		// The extras must hold a parcelable under "gather_obj" whose text is set; otherwise this
		// line or the next throws.
		Gather gather = bundle.getParcelable("gather_obj");
		isbn = gather.getText().getSublabel();
		
		//记录进入达人读物界面的时间事件
		Tongji.writeStrToFile(PeopleActivity.this, "event_id=104126&event_time="+System.currentTimeMillis()/1000+"&sub_type=run");

		listview = (ListView) findViewById(R.id.listview);
		progressBar = (MyProgressBar) findViewById(R.id.progressbar);

		// 默认开启进度条
		progressBar.setVisibility(View.VISIBLE);
		new GetPeopleInfo().execute();

	}

	/*
	 * 异步任务加载数据
	 */
	private final class GetPeopleInfo extends AsyncTask<String, String, People> {

		@Override
		protected People doInBackground(String... params) {
			PeopleService service = new PeopleService(PeopleActivity.this);
			try {
				// On an exception the people field stays null, so onPostExecute only hides the
				// progress bar.
				people = service.getPeople(isbn);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return people;
		}

		@Override
		protected void onPostExecute(People result) {
			if (result != null) {
				adapter = new ListAdapter(PeopleActivity.this, result);
				listview.setAdapter(adapter);

				// 停止进度条
				progressBar.inDisplayAnimation();
				progressBar.setVisibility(View.GONE);
				
				//启用多线程进行下载图片
				int total = result.getGather().size();
				int thread = 3;//采用几个线程进行图片下载，可根据实际情况进行修改
				// Ceiling division: with total 10 and thread 3, 10 % 3 is 1, so block is 4. The
				// ranges are then 0–3, 4–7 and 8–11, and the size check in GetImage stops the last
				// one at 9. With total 0, block is 0 and each range is start 0, end -1, so no
				// downloads run.
				int block = (total)%thread==0? (total)/thread : (total)/thread + 1;
				for (int i=0; i<thread; i++) {
					int startposition = i*block;
					int endpositon = startposition+block-1;
					new GetImage(result, startposition, endpositon).execute();
				}
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 更新达人读物的图片
	 */
	private final class GetImage extends AsyncTask<String, String, String>{

		private People people;
		private int startposition;
		private int endpositon;
		
		public GetImage(People people, int startposition, int endpositon){
			this.people = people;
			this.startposition = startposition;
			this.endpositon = endpositon;
		}
		
		@Override
		protected String doInBackground(String... params) {
			int size = people.getGather().size();
			// The loop is bounded by both the list size and the range end, because the last range
			// can run past the list.
			for (int i = startposition; i < size && i<=endpositon; i++) {
				DownloadImage download = new DownloadImage(PeopleActivity.this);
				try {
					String image_url = download.download(people.getGather().get(i).getImage().getThumb()).toString();
					// The thumb is overwritten with the download result, so the adapter and later
					// reads see the returned location instead of the source URL.
					people.getGather().get(i).getImage().setThumb(image_url);
					// Only results starting with "file" are decoded. substring(URL_LENGTH) drops a
					// five-character prefix such as "file:".
					if (image_url.startsWith("file")) {
						// 加载下载完成的图片
						Bitmap bitmap = BitmapFactory.decodeFile(image_url.substring(Constant.URL_LENGTH));
						// A file that cannot be decoded is deleted from disk, and the null bitmap
						// is still stored on the image.
						if(bitmap == null){
							File file = new File(image_url.substring(Constant.URL_LENGTH));
							if(file.exists()){
								file.delete();
							}
						}
						// 图片加载到内存
						people.getGather().get(i).getImage().setImageBitmap(bitmap);
						// publishProgress runs onProgressUpdate on the UI thread, where the
						// adapter is told to redraw.
						this.publishProgress(image_url);
					}
				} catch (Exception e) {
					// A failed download marks the thumb as "error" and the loop moves on to the
					// next index.
					people.getGather().get(i).getImage().setThumb("error");
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String ... values) {
			// Only a non-empty location triggers a refresh. Each decoded image causes one
			// notifyDataSetChanged call.
			if (values[0] != null && !"".equals(values[0])) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}

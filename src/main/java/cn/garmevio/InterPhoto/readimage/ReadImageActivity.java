/*
 * Shows the image-reading grid for the magazine passed in the intent. onCreate takes the isbn from
 * the Gather extra, logs an open event and starts GetImageUrlTask. That task fetches the image
 * list, merges it with any list already shown, installs a new adapter and splits the items among
 * up to three GetImagesTask instances. Those tasks swap each remote thumb for a local address and
 * hide the progress bar once no thumb still starts with "http". The refresh button repeats the
 * fetch with a smaller page, and a grid click opens SubpagesActivity for that item and logs the
 * click.
 */
package cn.garmevio.InterPhoto.readimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.readimage.adapter.GridViewAdapter;
import cn.garmevio.InterPhoto.readimage.model.ReadImage;
import cn.garmevio.InterPhoto.readimage.model.ReadImageItem;
import cn.garmevio.InterPhoto.readimage.service.ReadImageService;
import cn.garmevio.InterPhoto.subpages.SubpagesActivity;
import cn.garmevio.InterPhoto.util.DownloadImage;
import cn.garmevio.tongji_poco.Tongji;

import java.util.ArrayList;

/**
 * 读图界面
 */
public class ReadImageActivity extends Activity {
	private static final String TAG = "ReadImageActivity";
	
	/**
	 * 15 on opening; refresh sets 6 for this screen only.
	 */
	private int PAGE = 15;
	private GridView gridView;
	private ReadImage images;
	private GridViewAdapter adapter;
	private Bundle bundle;
	private String isbn;
	private MyProgressBar progressBar;
	private Button refresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_03);
		
		gridView = (GridView)findViewById(R.id.grid_tab);
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		progressBar = (MyProgressBar)findViewById(R.id.progressbar);
		refresh = (Button) findViewById(R.id.refresh);
		
		//获取传递过来的Bundle值
		bundle = this.getIntent().getExtras();
		// The extras must hold a Gather under "gather_obj". Its text sublabel becomes the isbn
		// used for stats and for every list request.
		Gather gather = bundle.getParcelable("gather_obj");
		isbn = gather.getText().getSublabel();
		//camp:{event_id=104127}{event_time} {isbn={$isbn}}
		String stats = "event_id=104127&event_time="+System.currentTimeMillis()/1000+"&isbn="+isbn;
		Tongji.writeStrToFile(this, stats);

		//进入程序，开启异步任务获取读图图片
		new GetImageUrlTask().execute();
		
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh requests again from record 0 with a page of 6; the new items come first
				// and the previous ones that they do not repeat follow them.
				PAGE = 6;
				progressBar.setVisibility(View.VISIBLE);
				new GetImageUrlTask().execute();
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes images, the list the current adapter was built from. Both are
				// replaced together in onPostExecute, so they stay in step.
				ReadImageItem item = images.getReadImages().get(position);
				String res = item.getRes();
				String tag = item.getTag();
				String title = item.getTitle();
				
				Intent intent = new Intent(ReadImageActivity.this, SubpagesActivity.class);
				intent.putExtra("subpages_res", res);
				intent.putExtra("subpages_tag", tag);
				intent.putExtra("subpages_title", title);
				//camp:{event_id=104124}{event_time} {catalog_id={$catalog_id}} {isbn={$isbn}} {tid={$tid}} {tag={$tag}} {sub_type={$sub_type=use}}
				String[] ltmp = res.replaceAll("[^\\d]+", ",").split(",");
				// tag logs the grid position, not the item's tag string.
				String stats = "event_id=104124&event_time="+System.currentTimeMillis()/1000+"&catalog_id="+ltmp[1]+"&isbn="+ltmp[2]+"&tid="+ltmp[3]+"&tag="+position+"&sub_type=use";
				Tongji.writeStrToFile(ReadImageActivity.this, stats);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 异步获取小图的地址的URL
	 */
	private final class GetImageUrlTask extends AsyncTask<String, String, ReadImage> {
		@Override
		protected ReadImage doInBackground(String... params) {
			// The request always starts at record 0 and asks for PAGE records, so a refresh
			// fetches the first records again rather than the next page.
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("http://img.example/magazine/get_mgz_image_list.php?");
			sBuffer.append("startrecode=");
			sBuffer.append(0);		
			sBuffer.append("&showrecode=");
			sBuffer.append(PAGE);
			sBuffer.append("&isbn=");
			sBuffer.append(isbn);
			ReadImageService service = new ReadImageService(ReadImageActivity.this);
			ArrayList<ReadImageItem> list_ = null;
			ReadImage result;
			try {
				// The old items survive the refresh; images itself is replaced on the UI thread, in
				// onPostExecute, together with the adapter that the clicks index.
				if (images!=null) list_ = images.getReadImages();
				// If the fetch throws, null is returned, and onPostExecute only hides the progress
				// bar while the old list stays shown.
				result = service.getAllImages(sBuffer.toString());//取回所有的Image
				if (list_!=null) {
					// an old item that the new page holds again is not repeated
					ArrayList<String> fresh = new ArrayList<String>();
					for (ReadImageItem item : result.getReadImages()) {
						fresh.add(item.getRes());
					}
					// For example, new res values A and B with old B and C give A, B, C, with the
					// new page first.
					for (ReadImageItem item : list_) {
						if (!fresh.contains(item.getRes())) result.getReadImages().add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(ReadImage result) {
			if (result != null) {
				ReadImageActivity.this.images = result;
				ArrayList<ReadImageItem> images = result.getReadImages();
				adapter = new GridViewAdapter(ReadImageActivity.this,images);//GridViewAdapter代表每个Item的样式
				gridView.setAdapter(adapter);
				int threadNum = 3;
				int size = images.size();
				// For example, 7 items give ave 3 and ranges 0-2, 3-5 and 6-8, with the last range
				// cut short by the list size.
				int ave = (size % threadNum)==0?(size/threadNum):(size/threadNum)+1;//每组的数量，向上取整
				if(size > threadNum){
					for (int i = 0; i < threadNum; i++) {
						int startposition = (i*ave);
						int endposition = (i*ave) + ave - 1;
						new GetImagesTask(startposition, endposition, images).execute();//开启3个线程
					}
				}else{
					// Three or fewer items, including none, go to one task. Its end index of size
					// lies past the last index and is bounded by the loop's size check.
					new GetImagesTask(0, size, images).execute();
				}
			}else{
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 用异步解析图片的真实地址
	 */
	private final class GetImagesTask extends AsyncTask<String, String, ArrayList<ReadImageItem>> {
		/**
		 * The list is shared with the adapter and the sibling tasks, and each task writes thumbs
		 * only inside its own range.
		 */
		ArrayList<ReadImageItem> images;
		int startposition,endposition;
		public GetImagesTask(int startposition, int endposition, ArrayList<ReadImageItem> images) {
			this.startposition = startposition;
			this.endposition = endposition;
			this.images = images;
		}
		@Override
		protected ArrayList<ReadImageItem> doInBackground(String... params) {
			int size = images.size();
			for (int i = startposition; i < size; i++) {
				if (i<=endposition) {
					DownloadImage down = new DownloadImage(ReadImageActivity.this);
					String path = images.get(i).getThumb();
					if (path!=null && !path.equals("")) {
						// Only thumbs still starting with "http" are fetched, so merged items
						// already holding a local address or "error" are not downloaded again.
						if (path.startsWith("http")){
							try {
								Uri uri = down.download(path);
								images.get(i).setThumb(uri.toString());
							} catch (Exception e) {
								e.printStackTrace();
								images.get(i).setThumb("error");
							}
						}
					}
				}
			}
			return images;
		}
		@Override
		protected void onPostExecute(ArrayList<ReadImageItem> result) {
			// The grid redraws once per task when its whole range is done, not once per image.
			adapter.notifyDataSetChanged();
			int size = images.size();
			Boolean flag = true;
			for (int i = 0; i < size; i++) {
				String str = images.get(i).getThumb();
				// The bar stays visible while any thumb in the list is still remote, that is,
				// until every range has been processed.
				if (str != null && str.startsWith("http")) {
					flag=false;
				}
			}
			if (flag) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
}

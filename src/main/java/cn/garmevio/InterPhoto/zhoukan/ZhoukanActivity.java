/*
 * Shows one weekly issue. The Gather in the launching intent supplies the isbn and the title text,
 * and the issue is then loaded in the background. Once it arrives, the list is filled and three
 * image tasks split the items, download and decode each picture, and refresh the list as each one
 * lands.
 */
package cn.garmevio.InterPhoto.zhoukan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.DownloadImage;
import cn.garmevio.InterPhoto.zhoukan.adapter.ListAdapter;
import cn.garmevio.InterPhoto.zhoukan.model.Zhoukan;
import cn.garmevio.InterPhoto.zhoukan.service.ZhoukanService;

import java.io.File;

public class ZhoukanActivity extends Activity
{

	private Zhoukan yuekan = null;
	private Button button;
	private ListView listview;
	private ListAdapter adapter;
	private TextView textView;
	private String isbn;
	private MyProgressBar progressBar;
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_02);
		// Needs extras holding a Gather under GATHER_OBJ; without them the next lines throw.
		bundle = this.getIntent().getExtras();
		Gather gather = bundle.getParcelable(Constant.GATHER_OBJ);
		isbn = gather.getText().getSublabel();
		button = (Button) findViewById(R.id.to_cover_main);
		textView = (TextView) findViewById(R.id.tab02_title);
		textView.setText("印象周刊 "+gather.getImage().getAlt());
		listview = (ListView) findViewById(R.id.listview);
		progressBar = (MyProgressBar)findViewById(R.id.progressbar);
		progressBar.setVisibility(View.VISIBLE);
		new GetYuekanInfo().execute();
		
		button.setVisibility(Button.VISIBLE);
		button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
	}
	private final class GetYuekanInfo extends AsyncTask<String, String, Zhoukan>
	{
		@Override
		protected Zhoukan doInBackground(String... params)
		{
			ZhoukanService service = new ZhoukanService();
			try 
			{
				// Stores the result in the activity field as well; if the call throws, the field
				// keeps its earlier value, which is null on the first load.
				yuekan = service.getPeople(isbn);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return yuekan;
		}

		@Override
		protected void onPostExecute(Zhoukan result)
		{
			if(result !=null)
			{
				adapter  = new ListAdapter(ZhoukanActivity.this, result);
				listview.setAdapter(adapter);
				progressBar.inDisplayAnimation();
				progressBar.setVisibility(View.GONE);
				int size_adapter = result.getGather().size();
				int imageloadtask_count = 3;
				// Ceiling division: 10 gathers over 3 tasks gives 4 each, so ranges 0-3, 4-7 and
				// 8-11, and GetImage stops at the list size.
				int perthreadload_task = (size_adapter%imageloadtask_count==0)?size_adapter/imageloadtask_count:size_adapter/imageloadtask_count+1;
				for(int i = 0;i<imageloadtask_count;i++)
				{
					int startposition = i*perthreadload_task;
					int endpositon = i*perthreadload_task+perthreadload_task-1;
					new GetImage(result, startposition, endpositon).execute();
				}
			}else
			{
				progressBar.setVisibility(View.GONE);
			}
		}
		
	}
	private final class GetImage extends AsyncTask<String, String, String>
	{
		private int startposition;
		private int endpositon;
		private Zhoukan yuekan;
		public GetImage(Zhoukan yuekan,int startposition,int endpositon)
		{
			this.yuekan = yuekan;
			this.startposition = startposition;
			this.endpositon = endpositon;
		}
		@Override
		protected String doInBackground(String... params)
		{
			int size = yuekan.getGather().size();
			String resultstring = null;
			// With zero gathers the slice size is 0, so the ranges run 0 to -1 and no task loops.
			for(int i = startposition;i < size && i <= endpositon;i++ )
			{
				DownloadImage downloadImage = new DownloadImage(ZhoukanActivity.this);
				try 
				{
					resultstring = downloadImage.download(yuekan.getGather().get(i).getImage().getSrc()).toString();
					// Replaces the remote src with the local file Uri string, so later reads of
					// src point at the cached file.
					yuekan.getGather().get(i).getImage().setSrc(resultstring);
					if(resultstring.startsWith(Constant.URL_HEAD))
					{
						Bitmap bitmap=BitmapFactory.decodeFile(resultstring.substring(Constant.URL_LENGTH));
						// A file that fails to decode is deleted so that a later download fetches
						// it again instead of reusing it; the null bitmap is still stored.
						if(null==bitmap){
							File file=new File(resultstring.substring(Constant.URL_LENGTH));
							if(file.exists()) file.delete();
						}
						yuekan.getGather().get(i).getImage().setImageBitmap(bitmap);
						this.publishProgress(resultstring);
					}
				}catch(Exception e)
				{
					yuekan.getGather().get(i).getImage().setSrc("error");
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... values)
		{
			// Each published path triggers a full list refresh on the UI thread.
			if(values[0] != null && !"".equals(values[0]))
				adapter.notifyDataSetChanged();
		}
	}
}

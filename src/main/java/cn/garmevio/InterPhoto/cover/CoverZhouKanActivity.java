/*
 * Shows the weekly covers in a GalleryFlow and lets the user open one issue or the full cover
 * list. onCreate binds the views and picks a title background and text size from
 * Constant.DISPLAY_WIDTH. It then starts GetCoverTask with the gallery, progress bar, mode 0 and
 * title view, logs an event through Tongji, and sets the click listeners. A tapped gallery item is
 * sent with its isbn to ZhoukanActivity. Back opens a confirm dialog whose positive button posts
 * the Tongji data and finishes the activity.
 */
package cn.garmevio.InterPhoto.cover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.custom.GalleryFlow;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.cover.task.GetCoverTask;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.zhoukan.ZhoukanActivity;
import cn.garmevio.tongji_poco.Tongji;

/**
 * 封面周刊
 */
public class CoverZhouKanActivity extends Activity{
	private MyProgressBar progressbar;
	private GalleryFlow mGalleryFlow;
	private AlertDialog.Builder builder;
	
	private TextView coverTitleView;
	private Button toCoverList;
	
	private RelativeLayout coverTitleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_zhoukan);
		
		mGalleryFlow = (GalleryFlow)findViewById(R.id.Gallery);
		progressbar = (MyProgressBar)findViewById(R.id.progressbar);
		
		toCoverList = (Button) findViewById(R.id.to_cover_list);
		coverTitleView = (TextView)findViewById(R.id.cover_title);
		coverTitleLayout = (RelativeLayout)findViewById(R.id.cover_title_layo);
		
		// Only the exact widths 480 and 240 get their own background and text size; any other
		// width, such as 320 or 720, falls to the middle style with 18sp text.
		if(Constant.DISPLAY_WIDTH==480){
			coverTitleLayout.setBackgroundResource(R.drawable.cover_title_bg3);
			coverTitleView.setTextSize(20);
		}else if(Constant.DISPLAY_WIDTH==240){
			coverTitleLayout.setBackgroundResource(R.drawable.cover_title_bg1);
			coverTitleView.setTextSize(14);
		}else {
			coverTitleLayout.setBackgroundResource(R.drawable.cover_title_bg2);
			coverTitleView.setTextSize(18);
		}

		new GetCoverTask(this, mGalleryFlow, progressbar,0,coverTitleView).execute();
		Tongji.writeStrToFile(this,"event_id=104141&event_time="+(System.currentTimeMillis()/1000));
		mGalleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The item is cast to Gather, so the gallery's adapter must hold Gather objects.
				Gather gather = (Gather) parent.getItemAtPosition(position);
				Intent intent = new Intent(CoverZhouKanActivity.this, ZhoukanActivity.class);
				intent.putExtra("gather_obj", gather);
				String isbn = gather.getImage().getRes();
				isbn = isbn.substring(isbn.indexOf("?isbn=") + "?isbn=".length());
				
				intent.putExtra("isbn",isbn);
				// The click event records the isbn and the tapped position as "tag", and is
				// written before the next activity starts.
				Tongji.writeStrToFile(CoverZhouKanActivity.this, "event_id=104142"+
								"&event_time="+(System.currentTimeMillis()/1000)+
								"&isbn="+isbn+
								"&tag="+position);
				startActivity(intent);
			}
		});
		
		toCoverList.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(CoverZhouKanActivity.this, CoverListActivity.class);
				intent.putExtra("yuekan", 0);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event of a held key opens the dialog; repeat events from holding the
		// key are consumed by the return below without opening more dialogs.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
			dialog(this);
        }
		// Back is kept for the exit dialog; other keys, such as volume, go on as usual.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A new builder is made on every call. Confirm posts the Tongji log before finishing, while
	 * cancel only dismisses the dialog and leaves the activity running.
	 */
	private void dialog(Context context) {
		builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Tongji.post(CoverZhouKanActivity.this);
				dialog.dismiss();
				CoverZhouKanActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
}

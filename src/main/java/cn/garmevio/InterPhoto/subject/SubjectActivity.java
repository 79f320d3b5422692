/*
 * Shows one subject as a gallery of gathers with a caption, previous/next buttons and an options
 * menu. onCreate reads the parent gather from the intent extras and starts GetSubjectTask with its
 * res value. When the task posts GET_SUBJECT_SUCESS to the handler, the gallery adapter is filled
 * and image loading is split across GetImageTask instances. Selecting a gallery item updates the
 * caption, stores the index in wholePostion and as the tag of the more button, and refreshes the
 * buttons; the click listeners and menu read that tag back to navigate or to open the item as an
 * ad or in SubpagesActivity.
 */
package cn.garmevio.InterPhoto.subject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.ad.UrlRequestUtil;
import cn.garmevio.InterPhoto.ad.VideoActivity;
import cn.garmevio.InterPhoto.ad.WebADActivity;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.subject.adapter.GalleryAdapter;
import cn.garmevio.InterPhoto.subject.custom.SubGallery;
import cn.garmevio.InterPhoto.subject.model.Gather;
import cn.garmevio.InterPhoto.subject.model.Subject;
import cn.garmevio.InterPhoto.subject.task.GetImageTask;
import cn.garmevio.InterPhoto.subject.task.GetSubjectTask;
import cn.garmevio.InterPhoto.subpages.SubpagesActivity;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.TextViewMultilineEllipse;
import cn.garmevio.tongji_poco.Tongji;

import java.util.ArrayList;

public class SubjectActivity extends Activity {
	TextViewMultilineEllipse mSubjectInfo;
	private SubGallery mImage;
	private TextView mTitle;
	private TextView mSubjectTitle;
	private Button pre;
	private Button next;
	private Button more;
	private LinearLayout bottom_bar;
	private Bundle bundle;
	private MyProgressBar progressbar;
	/**
	 * Parent gather passed in the launching intent; it is forwarded to SubpagesActivity as
	 * "pgather_obj".
	 */
	private cn.garmevio.InterPhoto.programa.model.Gather pGather;
	/**
	 * Stays null until GET_SUBJECT_SUCESS arrives; only the info menu item checks for that before
	 * indexing.
	 */
	private ArrayList<Gather> gathers;
	/**
	 * Index of the selected gallery item, kept in step with the more button's tag.
	 */
	private int wholePostion;
	/**
	 * A Handler built without a looper binds to the thread that creates the activity, so the
	 * task's message is handled where view calls are allowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.GET_SUBJECT_SUCESS:
				bottom_bar.setVisibility(View.VISIBLE);
				// GET_SUBJECT_SUCESS carries the loaded Subject in its data under "subject_obj".
				Subject subject = (Subject) msg.getData().get("subject_obj");
				gathers = subject.getGathers();
				GalleryAdapter adapter = new GalleryAdapter(SubjectActivity.this, gathers);
				mImage.setAdapter(adapter);
				int size = subject.getGathers().size();
				int threads = 3;
				// Ceiling division so three blocks cover every item, e.g. 9 gathers give block 3
				// and ranges 0–2, 3–5 and 6–8.
				int block = size % threads == 0 ? size / threads : size / threads + 1;
				// With fewer than three gathers, a single task is given the whole list instead of
				// splitting it.
				if (size >= threads) {
					for (int i = 0; i < threads; i++) {
						int startposition = i * block;
						int endposition = (startposition + block - 1);
						GetImageTask task = new GetImageTask(SubjectActivity.this, adapter, subject.getGathers(), progressbar,
								startposition, endposition);
						task.execute();
					}
				} else {
					GetImageTask task = new GetImageTask(SubjectActivity.this, adapter, subject.getGathers(), progressbar, 0, size);
					task.execute();
				}
				break;

			default:
				break;
			}
		}

	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.subject_main);
		pre = (Button) findViewById(R.id.pre_subject);
		// The first item starts selected, so there is nothing before it.
		pre.setEnabled(false);
		next = (Button) findViewById(R.id.next_subject);
		more = (Button) findViewById(R.id.more);
		mTitle = (TextView) findViewById(R.id.title);
		mSubjectTitle = (TextView) findViewById(R.id.subject_title);
		mImage = (SubGallery) findViewById(R.id.image);
		bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
		progressbar = (MyProgressBar) findViewById(R.id.progressbar);		
				
		mSubjectInfo = new TextViewMultilineEllipse(this);
		mSubjectInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
		mSubjectInfo.setMaxLines(3);
		mSubjectInfo.setPadding(2, 5, 5, 5);
		mSubjectInfo.setEllipsis(" .... ");
		mSubjectInfo.setEllipsisMore("");
		//设置字体大小
		if(Constant.DISPLAY_WIDTH == 480){
			mSubjectInfo.setTextSize(21);
		}else{
		if(Constant.DISPLAY_WIDTH == 320){
			mSubjectInfo.setTextSize(14);
		}else{
		if(Constant.DISPLAY_WIDTH == 240){
			mSubjectInfo.setTextSize(11);
		}
		}
		}
		mSubjectInfo.setLineSpacing(2, 1);
		mSubjectInfo.setTextColor(Color.WHITE);
		// Appended as the last child of the bottom bar, below the views from the layout.
		bottom_bar.addView(mSubjectInfo);
		
		// getExtras returns null when the intent carries no extras, so this screen must be
		// launched with "gather_obj".
		bundle = getIntent().getExtras();

		pGather = (cn.garmevio.InterPhoto.programa.model.Gather) bundle.get("gather_obj");
		mTitle.setText(pGather.getText().getLabel());
		GetSubjectTask getSubjectTask = new GetSubjectTask(handler, mSubjectTitle, mSubjectInfo, progressbar,
				SubjectActivity.this);
		// The parent gather's res value tells the task which subject to fetch; the result comes
		// back through the handler.
		getSubjectTask.execute(pGather.getText().getRes());
		mImage.setOnItemSelectedListener(new GalleryListener());
		this.more.setOnClickListener(new MoreClickListener());
		// Tapping the caption area behaves the same as the more button.
		bottom_bar.setOnClickListener(new MoreClickListener());
		this.next.setOnClickListener(new SwitchPhotoListener());
		this.pre.setOnClickListener(new SwitchPhotoListener());
		wholePostion = 0;
		long event_time =  System.currentTimeMillis() / 1000;
		// Records event 104125 with the current time in whole seconds.
		Tongji.writeStrToFile(SubjectActivity.this,"event_id=104125&event_time="+event_time);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.subject, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The tag is an Integer set by GalleryListener; before any selection it is null and
		// position stays 0.
		Object obj = this.more.getTag();
		int position = 0;
		if (obj != null) {
			position = Integer.parseInt(obj.toString());
		}
		switch (item.getItemId()) {
		case R.id.subject_menu_pre:

			if (position > 0) {
				this.mImage.setSelection(position - 1);
			}
			break;
		case R.id.subject_menu_next:
			// Stops at the last gallery item; setSelection then fires GalleryListener, which
			// updates the caption and buttons.
			if (position < this.mImage.getCount() - 1) {
				this.mImage.setSelection(position + 1);
			}
			break;
		case R.id.subject_menu_info:
			if (gathers != null) {
				Gather gather = gathers.get(position);
				Intent it = new Intent(this, SubpagesActivity.class);
				it.putExtra("gather_obj", gather);
				it.putExtra("pgather_obj", pGather);
				this.startActivity(it);
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private final class MoreClickListener implements View.OnClickListener {

		public void onClick(View v) {

			// Relies on the tag written by GalleryListener for the current selection.
			int position = Integer.parseInt(more.getTag().toString());
			Gather g = gathers.get(position);
			String ad = g.getText().getAd();
			// An ad value of "1" marks the gather as an advertisement.
			if ("1".equals(ad)) {// 1广告样式
				System.out.println("SubjectActivity---------------------is a ad");
				String adType = g.getText().getAdtype();
				String adUrl = g.getText().getAdurl();
				String adtongji = g.getText().getAdtongji();
				// The stats URL is requested only when present, and any exception is printed and
				// ignored so the ad still opens.
				if(adtongji != null && !"".equals(adtongji)){
					try{
						UrlRequestUtil.requestUrl(adtongji);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				Intent intent = new Intent();
				
				// Any adtype other than "0" or "1" starts nothing.
				if ("0".equals(adType))// adtype为0表示web，为1表示video
				{
					intent.putExtra("adWebUrl", adUrl);
					intent.setClass(SubjectActivity.this, WebADActivity.class);
					startActivity(intent);
				} else if ("1".equals(adType)) {
					intent.putExtra("AD_URL", adUrl);
					intent.setClass(SubjectActivity.this, VideoActivity.class);
					SubjectActivity.this.startActivity(intent);
				}
				
			}
			else{
				// Non-ad items open SubpagesActivity with both the item and its parent gather.
				Intent it = new Intent(SubjectActivity.this, SubpagesActivity.class);
				it.putExtra("gather_obj", g);
				it.putExtra("pgather_obj", pGather);
				String[] imginfo = g.getImage().getRes().replaceAll("[^\\d]+", ",").split(",");
				SubjectActivity.this.startActivity(it);
			}

		}

	}

	private void preNextContor() {

		// A one-item subject disables both buttons; otherwise the state depends on the position.
		if (gathers.size() != 1) {
			if (wholePostion == 0) {
				pre.setBackgroundDrawable(getResources().getDrawable(R.drawable.pre_subject_pressed));
				pre.setEnabled(false);
				next.setBackgroundDrawable(getResources().getDrawable(R.drawable.nxt_subject_button));
				next.setEnabled(true);
			}
			if (wholePostion > 0 && wholePostion < gathers.size()) {
				pre.setEnabled(true);
				next.setEnabled(true);
				pre.setBackgroundDrawable(getResources().getDrawable(R.drawable.pre_subject_button));
				next.setBackgroundDrawable(getResources().getDrawable(R.drawable.nxt_subject_button));
			}
			// Checked after the middle-range case so that, at the last index, next is disabled
			// even though the previous block enabled it.
			if (wholePostion == gathers.size() - 1) {
				pre.setBackgroundDrawable(getResources().getDrawable(R.drawable.pre_subject_button));
				pre.setEnabled(true);
				next.setEnabled(false);
				next.setBackgroundDrawable(getResources().getDrawable(R.drawable.nxt_subject_pressed));
			}
		} else {
			pre.setEnabled(false);
			pre.setBackgroundDrawable(getResources().getDrawable(R.drawable.pre_subject_pressed));
			next.setEnabled(false);
			next.setBackgroundDrawable(getResources().getDrawable(R.drawable.nxt_subject_pressed));
		}

	}

	private final class GalleryListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			String title = gathers.get(position).getText().getLabel();
			String info = gathers.get(position).getText().getSublabel();
			// Turns a literal backslash-r-backslash-n in the label text into a real newline;
			// "#8226;" is replaced with "·" in both title and info.
			title = title.replaceAll("\\\\r\\\\n", "\n");
			title = title.replaceAll("#8226;", "·");
			info = info.replaceAll("#8226;", "·");
			mSubjectTitle.setText(title);
			mSubjectInfo.setText(info);
			// Stored on the more button so click listeners and the menu can read the current
			// index.
			more.setTag(Integer.valueOf(position));
			wholePostion = position;
			preNextContor();

		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	private final class SwitchPhotoListener implements View.OnClickListener {
		public void onClick(View v) {

			// Resyncs from the tag so the step starts from the item actually shown.
			Object obj = more.getTag();
			if (obj != null) {
				wholePostion = Integer.parseInt(obj.toString());
			}

			switch (v.getId()) {

			case R.id.pre_subject:
				if (wholePostion >= 0) {

					mImage.setSelection(wholePostion - 1);
					wholePostion--;

					Gather g = gathers.get(wholePostion);
					// Non-digit runs become commas before splitting, e.g. res "a/12/34.jpg"
					// becomes ",12,34," and splits to "", "12", "34", so index 1 and 2 are the
					// first two numbers.
					String[] imginfo = g.getImage().getRes().replaceAll("[^\\d]+", ",").split(",");
					// Logs event 104130 with the new position as the tag value.
					Tongji.writeStrToFile(SubjectActivity.this, "event_id=104130&event_time="+System.currentTimeMillis()/1000+"&catalog_id="+imginfo[1]+"&isbn="+imginfo[2]+"&tag="+wholePostion);
					preNextContor();
				}
				break;
			case R.id.next_subject:
				// Advances only while a later gallery item exists.
				if (wholePostion < mImage.getCount() - 1) {
					mImage.setSelection(wholePostion + 1);
					wholePostion++;
					preNextContor();
					Gather g = gathers.get(wholePostion);
					String[] imginfo = g.getImage().getRes().replaceAll("[^\\d]+", ",").split(",");
					Tongji.writeStrToFile(SubjectActivity.this, "event_id=104130&event_time="+System.currentTimeMillis()/1000+"&catalog_id="+imginfo[1]+"&isbn="+imginfo[2]+"&tag="+wholePostion);
				}
				break;
			default:
				break;
			}
		}
	}
}

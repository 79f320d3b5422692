/*
 * Lists the covers of one series in a grid. The yuekan extra, which defaults to 1, picks the title
 * and is passed to GetListTask. A tap opens MainActivity when yuekan is 1, or ZhoukanActivity for
 * any other value, with the tapped Gather in the intent.
 */
package cn.garmevio.InterPhoto.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Cover;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.cover.task.GetListTask;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.tab.MainActivity;
import cn.garmevio.InterPhoto.zhoukan.ZhoukanActivity;
import cn.garmevio.tongji_poco.Tongji;

public class CoverListActivity extends Activity {
	/**
	 * Static handle set in onCreate for use from other classes.
	 */
	public static Activity coverListActivity;// CoverListActivity类的引用(供其他类调用)
	private MyProgressBar progressBar; // 进度条
	private GridView mGridView;// 封面列表
	private Button btnBack; // 返回按钮
	private TextView coverListTitle;
	private int yuekan;
	public Cover cover;
	private int isbn;
	public boolean loadImageFinish;// 判断图片是否加载完毕

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cover_list);
		coverListActivity = this;

		// 查找id
		mGridView = (GridView) findViewById(R.id.cover_grid_tab);
		progressBar = (MyProgressBar) findViewById(R.id.progressbar);
		btnBack = (Button) findViewById(R.id.to_cover_main);
		btnBack.setVisibility(View.GONE);
		coverListTitle = (TextView) findViewById(R.id.cover_list_title);

		// 获取intent传来的数据
		Intent intent = getIntent();
		// Both extras fall back to 1 when absent; the intent from CoverActivity carries yuekan
		// only, so in that case isbn takes the default.
		yuekan = intent.getIntExtra("yuekan", 1);
		isbn = intent.getIntExtra("isbn", 1);

		new GetListTask(CoverListActivity.this, mGridView, progressBar, yuekan)
				.execute();

		// Only 1 gives the monthly title; 0, 2 or any other value shows the weekly title.
		if (yuekan == 1) {
			coverListTitle.setText("月刊列表");
		} else {
			coverListTitle.setText("周刊列表");
		}

		Tongji.writeStrToFile(this, "event_id=104129&event_time="
				+ System.currentTimeMillis() / 1000 + "&week=" + yuekan);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid items are cast to Gather, and the whole object is passed in gather_obj.
				Gather gather = (Gather) (parent.getItemAtPosition(position));
				// 得到点击的封面然后传参给月刊或周刊页面
				Intent intent = new Intent();
				// Same rule as the title: 1 goes to MainActivity and every other value goes to
				// ZhoukanActivity.
				if (yuekan == 1) {
					intent = new Intent(CoverListActivity.this,
							MainActivity.class);
				} else {
					intent = new Intent(CoverListActivity.this,
							ZhoukanActivity.class);
				}
				String path = gather.getImage().getRes();
				String isbn = path.substring(path.indexOf("?isbn=")
						+ "?isbn=".length());
				intent.putExtra("gather_obj", gather);
				startActivity(intent);
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void finish() {
		super.finish();

	}

}

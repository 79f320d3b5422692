/*
 * Runs the About screen: it logs an open event, fills in version and contact text, and starts
 * GetFriendAppTask to load the friend-app grid. Tapping a grid item or the site text asks for
 * confirmation before opening the link in a browser. The three rating buttons share one listener
 * that starts a ScoreTask. That task writes the result back through the public sharedPreferences
 * and scoreLayout fields, and a score stored earlier hides the rating row the next time the screen
 * is created.
 */
package cn.garmevio.InterPhoto.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.about.adapter.AboutAdapter;
import cn.garmevio.InterPhoto.about.model.AppLink;
import cn.garmevio.InterPhoto.about.task.GetFriendAppTask;
import cn.garmevio.InterPhoto.about.task.ScoreTask;
import cn.garmevio.tongji_poco.Tongji;

public class AboutActivity extends Activity {

	private static final String TAG = "AboutActivity";
	/**
	 * Never assigned in this class, so GetFriendAppTask receives null here and builds and keeps
	 * its own adapter.
	 */
	private AboutAdapter adapter;
	private TextView tabver;
	private TextView tabUrl;
	private TextView tabphone;
	private TextView tabemail;
	private Button goodButton;
	private Button commonButton;
	private Button badButton;
	private GridView mGridView;
	/**
	 * Public so ScoreTask can save the "score" key after a successful submission.
	 */
	public SharedPreferences sharedPreferences;
	/**
	 * Public so ScoreTask can hide the rating row once the server accepts a score.
	 */
	public LinearLayout scoreLayout;
	private String preScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_04);

		// Logs the open event with a timestamp in whole seconds, because milliseconds are divided
		// by 1000.
		Tongji.writeStrToFile(this,
				"event_id=104128&event_time="
						+ System.currentTimeMillis() / 1000);

		sharedPreferences = this.getSharedPreferences("interphoto",
				Context.MODE_PRIVATE);

		// Defaults to the empty string when no score was ever saved; the check further down
		// depends on that default.
		preScore = sharedPreferences.getString("score", "");

		goodButton = (Button) this.findViewById(R.id.good);
		commonButton = (Button) this.findViewById(R.id.common);
		badButton = (Button) this.findViewById(R.id.bad);

		mGridView = (GridView) this.findViewById(R.id.about_gridview);
		// tabver
		tabver = (TextView) findViewById(R.id.tab_04ver);
		tabver.setTextColor(Color.rgb(140, 181, 213));
		// 获取版本号
		try {
			// If the package lookup fails, the trace is printed and the version text keeps
			// whatever the layout set.
			tabver.setText("版本 "
					+ AboutActivity.this.getPackageManager().getPackageInfo(
							"cn.garmevio.InterPhoto", 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// tabUrl
		tabUrl = (TextView) findViewById(R.id.tab_04item);
		tabUrl.setText("官方网址： http://read.example");
		tabUrl.setTextColor(Color.rgb(140, 181, 213));

		// tabphone
		tabphone = (TextView) findViewById(R.id.tab_04phone);
		tabphone.setText("电话号码： (020)55501234-100");
		tabphone.setTextColor(Color.rgb(140, 181, 213));

		// tab_04email
		tabemail = (TextView) findViewById(R.id.tab_04email);
		tabemail.setText("电子邮件： apps@mail.example");
		tabemail.setTextColor(Color.rgb(140, 181, 213));
		tabemail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				String[] sendto = { "apps@mail.example" };
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						sendto);
				AboutActivity.this.startActivity(Intent.createChooser(
						emailIntent, "choose"));
			}
		});

		// The friend-app task below runs in the background, so the grid stays unsized and empty
		// until its result arrives.
		scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
		// Any non-empty stored score hides the rating buttons, so a user who has rated is not
		// asked again.
		if (preScore != null && !"".equals(preScore)) {
			scoreLayout.setVisibility(View.GONE);
		}

		// 获取友情应用list
		new GetFriendAppTask(this, mGridView, adapter).execute();

		// 监听list
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from AboutAdapter.getItem, which returns the AppLink at that
				// position.
				final AppLink item = (AppLink) parent
						.getItemAtPosition(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AboutActivity.this);
				builder.setMessage("将会打开浏览器访问,是否继续?");
				builder.setTitle("提示");
				// Not cancelable, so the dialog can only be closed with one of its two buttons.
				builder.setCancelable(false);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								String link = item.getLink();
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(link));
								AboutActivity.this.startActivity(intent);
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				// The click is logged as soon as the dialog is shown, whether or not the user goes
				// on to open the link.
				Tongji.writeStrToFile(AboutActivity.this,
						"event_id=104140&event_time="
								+ System.currentTimeMillis() / 1000);
			}
		});

		// 官方网址被触发
		tabUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AboutActivity.this);
				builder.setMessage("将会打开浏览器访问,是否继续?");
				builder.setTitle("提示");
				builder.setCancelable(false);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse("http://read.example"));
								AboutActivity.this.startActivity(intent);
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		// Score button click
		ScoreClickListener listener = new ScoreClickListener();
		goodButton.setOnClickListener(listener);
		commonButton.setOnClickListener(listener);
		badButton.setOnClickListener(listener);
	}

	/**
	 * Maps the clicked button to a score code ("1" good, "2" common, "3" bad) and submits it. Only
	 * these three buttons get this listener, so the code is always set.
	 */
	private final class ScoreClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Tongji.writeStrToFile(AboutActivity.this,
					"event_id=104139&event_time="
							+ System.currentTimeMillis() / 1000);

			String score = null;
			switch (v.getId()) {
			case R.id.good:
				score = "1";
				break;
			case R.id.common:
				score = "2";
				break;
			case R.id.bad:
				score = "3";
				break;
			}
			// Each click starts a new task, so repeated taps before the row hides can send more
			// than one submission.
			new ScoreTask(AboutActivity.this).execute(score);
		}
	}
}

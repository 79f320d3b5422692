/*
 * Front screen for the monthly covers. It sizes the title bar to the screen width, starts
 * GetCoverTask to fill the gallery and GetVerDataTask, and warns when no network is active.
 * Tapping a cover opens MainActivity with the Gather object and the isbn taken from its image res.
 * The list button opens CoverListActivity with the yuekan flag. These steps also write event lines
 * through Tongji.writeStrToFile, and leaving asks for confirmation before Tongji.post and finish.
 */
package cn.garmevio.InterPhoto.cover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.custom.GalleryFlow;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.cover.task.GetCoverTask;
import cn.garmevio.InterPhoto.cover.task.GetVerDataTask;
import cn.garmevio.InterPhoto.customview.MyProgressBar;
import cn.garmevio.InterPhoto.tab.MainActivity;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.tongji_poco.Tongji;

public class CoverActivity extends Activity {
	private MyProgressBar progressbar;
	private GalleryFlow mGalleryFlow;
	private Button toCoverList;  //进入列表页面的按钮
	/**
	 * Passed to CoverListActivity and written into event lines; this class never changes it from
	 * 1.
	 */
	private int yuekan = 1;   //月刊标识
	private TextView coverTitleView;//标题
	/**
	 * Static handle set in onCreate so that other classes can reach this activity.
	 */
	public static Activity coverActivity;//CoverActivity类引用
	private RelativeLayout coverTitleLayout;//标题栏布局
	private AlertDialog.Builder builder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover_main);
		coverActivity = this;
		
		// 查找id
		mGalleryFlow = (GalleryFlow) findViewById(R.id.Gallery);
		progressbar = (MyProgressBar) findViewById(R.id.progressbar);
		toCoverList = (Button) findViewById(R.id.to_cover_list);
		coverTitleView = (TextView)findViewById(R.id.cover_title);
		coverTitleLayout = (RelativeLayout) findViewById(R.id.cover_title_layou);
		
		//自适应屏幕宽度
		if (Constant.DISPLAY_WIDTH == 480) {
			coverTitleLayout.setBackgroundResource(R.drawable.cover_title_bg3);
			coverTitleView.setTextSize(20);
		} else if(Constant.DISPLAY_WIDTH == 240) {
			coverTitleLayout.setBackgroundResource(R.drawable.cover_title_bg1);
			coverTitleView.setTextSize(14);
		}else {
			coverTitleLayout.setBackgroundResource(R.drawable.cover_title_bg2);
			coverTitleView.setTextSize(18);
		}
		
		//获得封面资源
		new GetCoverTask(CoverActivity.this, mGalleryFlow, progressbar, 1
				,coverTitleView).execute();
		
		// Event times are in whole seconds; for example, currentTimeMillis 1700000000123 divided
		// by 1000 gives 1700000000.
		Tongji.writeStrToFile(this, "event_id=104125&event_time="+System.currentTimeMillis()/1000 + "&week="+yuekan);
		
		//封面画廊项目监听事件
		mGalleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Gather gather = (Gather) (parent.getItemAtPosition(position));
				// 得到点击图片提取isbn然后传参给MainActivity
				Intent intent = new Intent(CoverActivity.this,
						MainActivity.class);
				intent.putExtra("gather_obj", gather);
				String path = gather.getImage().getRes();
				// Takes everything after the first ?isbn=, so an image res of cover.jpg?isbn=42
				// gives 42; if the marker is missing, indexOf gives -1 and the substring starts at
				// index 5.
				String isbn = path.substring(path.indexOf("?isbn=") + "?isbn=".length());
				intent.putExtra("isbn", isbn);
				Tongji.writeStrToFile(CoverActivity.this, "event_id=104129&event_time="+System.currentTimeMillis()/1000 + "&isbn=" +""+isbn + "&tag="+""+position+"&sub_type=use");

				startActivity(intent);
			}
		});
		
		//books按钮点击监听事件(进入列表页面)
		toCoverList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tongji.writeStrToFile(CoverActivity.this,
						"event_id=104124&event_time="+System.currentTimeMillis()/1000+"&sub_type=use");// 透传收集工具

				Intent intent = new Intent(CoverActivity.this,
						CoverListActivity.class);
				intent.putExtra("yuekan", yuekan);
				startActivity(intent);

			}
		});
		
		//检查网络是否可用
		checkNetwork(CoverActivity.this);
		//获取版本相关信息
		new GetVerDataTask(coverActivity).execute();
	}

	/**
	 * 判断网络是否可用
	 * @param context
	 * @return
	 */
	private boolean checkNetwork(final Context context) {
		boolean netState = false;
		// netState stays false when there is no active network or it is not available, and that
		// case shows the dialog below.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			netState = connectivityManager.getActiveNetworkInfo().isAvailable();
		}
		if (!netState) {//如果没网络弹出提示进入设置界面
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle("没有可用的网络")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("请开启WIFI或GPRS网络连接!");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The action given here is replaced by VIEW below; the explicit
							// component opens the system wireless settings screen.
							Intent mIntent = new Intent("/");
							ComponentName comp = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");// 此步是確認點下確定執行動作
							mIntent.setComponent(comp);
							mIntent.setAction("android.intent.action.VIEW");
							context.startActivity(mIntent);
						}
					}).setNeutralButton("取消",// 提示框的返回键
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create();// 创建
			builder.show();
		}
		return netState;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: with repeat count 0 it asks before exiting. Other keys, such as
		// volume, go on as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog(CoverActivity.this);
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	private void dialog(final Context context) {

		builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tongji.post runs only when the user confirms, and before finish; cancel just
				// dismisses the dialog and the activity stays open.
				Tongji.post(CoverActivity.this);
				dialog.dismiss();
				finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}

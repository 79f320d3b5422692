/*
 * Launch screen that stores the screen size and the app's version name in static Constant fields.
 * It then starts WaitTask, which moves on to the cover screen after a delay. On first run it saves
 * an install time and a random UUID in a private preferences file. It then initializes Tongji.
 */
package cn.garmevio.InterPhoto.init;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.init.task.WaitTask;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.tongji_poco.Tongji;

import java.util.UUID;

public class InitActivity extends Activity {

	public static final String UPLOADINFOR = "http://img-m.example/my/mtmpfile/phone_tj.php";
	private Handler myHandler;

	private String INSTALL_TIME_KEY = "install_time";
	int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The no-title feature is requested above, before the content is set, as the window
		// requires.
		setContentView(R.layout.init_main);

		// 获取屏幕尺寸
		DisplayMetrics dm = getApplication().getResources().getDisplayMetrics();
		// These are pixel sizes for the orientation active at launch.
		Constant.DISPLAY_WIDTH = dm.widthPixels;
		Constant.DISPLAY_HEIGHT = dm.heightPixels;

		myHandler = new Handler();

		// 获取当前客户端版本号
		try {
			Constant.CURRENTVERSION = this.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// onPostExecute of the task runs later on the UI thread, so the rest of onCreate finishes
		// before the activity is closed.
		new WaitTask(this).execute();

		SharedPreferences spf = getSharedPreferences("is_checked_do_not", MODE_PRIVATE);
		long now = System.currentTimeMillis();
		// A missing key returns now itself, so equality marks a first run. A time stored by an
		// earlier run would differ from the current clock.
		long instailltime = spf.getLong(INSTALL_TIME_KEY, now); // 默认值为 now,如果preference中不存在
		if (instailltime == now) { // 说明第一次运行程序
			SharedPreferences.Editor editor = spf.edit();
			editor.putLong(INSTALL_TIME_KEY, now);
			// The UUID is written only on first run, so it stays the same across later launches.
			editor.putString("UUID", UUID.randomUUID().toString());
			editor.commit();
		}
		Tongji.init(this, "run", "104_3");

	}

}

/*
 * Exercises the monthly (CoverActivity) and weekly (CoverZhouKanActivity) cover screens reached
 * through CoverTabActivity's tabs: the cover gallery and its titles, tapping a cover to open its
 * issue, the upgrade offer, the no-network dialog, the exit dialog with its statistics post, and
 * the on-disk list cache. covers() is the entry point that every test here and CoverListTest use.
 * select() and click() idle the main looper after acting, so work posted by the title update or a
 * dialog button's listener has run before anything is asserted. cacheMonthlyList writes a list
 * file under the name that the list request's URL hashes to, so a later covers("tab1") can read
 * it.
 */
package cn.garmevio.InterPhoto.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.tab.MainActivity;
import cn.garmevio.InterPhoto.util.MD5Utils;
import cn.garmevio.InterPhoto.util.UrlUtil;
import cn.garmevio.InterPhoto.zhoukan.ZhoukanActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Catalogue;

public class CoverTest extends AppTest {

	/** The monthly ("tab1") or weekly ("tab2") cover screen as the cover tabs hold it, once all its covers are in. */
	public static <T extends Activity> T covers(String tab) {
		// The tabs activity is opened first because the cover screen is built from the tab's own
		// Intent, which is taken from its TabHost by tag.
		CoverTabActivity tabs = open(new Intent(RuntimeEnvironment.getApplication(), CoverTabActivity.class));
		// T is chosen by the type of the caller's variable; nothing here checks that the tab
		// really holds that activity class.
		T screen = open(tabIntent(tabs.getTabHost(), tab));
		View progress = screen.findViewById(R.id.progressbar);
		waitFor(() -> progress.getVisibility() == View.GONE);
		return screen;
	}

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.cover_title)).getText().toString();
	}

	/** Shows the gallery's cover at this position as a user's swipe would, and returns the title then shown. */
	static String select(Activity screen, int position) {
		AdapterView<?> gallery = screen.findViewById(R.id.Gallery);
		gallery.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// The title is read only after the looper is idle, so anything the selection posted has
		// already updated it.
		return title(screen);
	}

	/** Presses a dialog's button; the dialog's handler then runs the button's listener. */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void monthlyCoversShowAndOpenTheirIssue() {
		CoverActivity screen = covers("tab1");
		AdapterView<?> gallery = screen.findViewById(R.id.Gallery);
		assertEquals(2, gallery.getCount());
		ImageView shown = (ImageView) gallery.getSelectedView();
		// The selected cell must hold a decoded BitmapDrawable 240 pixels wide; the cast fails if
		// another kind of drawable is showing.
		assertEquals(240, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		// The title joins the magazine name and vol. number with the date in yyyy年MM月dd日 form,
		// split by a newline; selecting position 1 switches it to the older issue.
		assertEquals("InterPhoto印象 vol.36\n2026年12月01日", title(screen));
		assertEquals("InterPhoto印象 vol.35\n2026年11月01日", select(screen, 1));

		// Position 1 is passed so that the isbn extra, 35, comes from the second gallery item and
		// not the first.
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		Intent issue = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), issue.getComponent().getClassName());
		assertEquals("35", issue.getStringExtra("isbn"));
		assertEquals("No.35", ((Gather) issue.getParcelableExtra("gather_obj")).getText().getLabel());
	}

	@Test
	public void weeklyCoversShowTheirLabelAndOpenTheWeeklyIssue() {
		CoverZhouKanActivity screen = covers("tab2");
		AdapterView<?> gallery = screen.findViewById(R.id.Gallery);
		assertEquals(2, gallery.getCount());
		assertEquals(240, ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap().getWidth());
		// The weekly title shows the label 第73期 and not a vol. number; it is trimmed before
		// comparing, so surrounding whitespace does not matter.
		assertEquals("第73期\n2026年12月07日", title(screen).trim());

		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		Intent issue = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZhoukanActivity.class.getName(), issue.getComponent().getClassName());
		assertEquals("73", issue.getStringExtra("isbn"));
		assertEquals("第73期", ((Gather) issue.getParcelableExtra("gather_obj")).getText().getLabel());
	}

	@Test
	public void anOlderVersionIsOfferedTheUpgradeUntilTheUserDeclinesForGood() {
		// the check is done before the covers are in (one task after another): an offer would be showing by then
		covers("tab1");
		// With the package's own version name, no dialog has been created at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Robolectric's mutable PackageInfo lets the test lower the installed versionName to 1.9,
		// below the 2.0 named in the offer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		CoverActivity screen = covers("tab1");
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("InterPhoto版本升级", shadowOf(offer).getTitle().toString());
		assertEquals("您当前的版本是1.9, 最新版本是2.0 。是否马上升级?", shadowOf(offer).getMessage().toString());
		// The positive button starts ACTION_VIEW on the catalogue's appUrl.
		click(offer, DialogInterface.BUTTON_POSITIVE);
		Intent upgrade = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
		assertEquals(standIn.catalogue().appUrl, upgrade.getDataString());

		// Each covers call builds a fresh screen and runs the check again, so the offer comes back
		// after an accepted upgrade.
		covers("tab1");
		offer = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes this offer; the next visit shows a new one.
		click(offer, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(offer.isShowing());
		covers("tab1");
		offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		// The neutral answer is the one that lasts: on the next visit no new dialog is made, the
		// latest one is still this closed offer, and the screen starts nothing.
		click(offer, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(offer.isShowing());
		screen = covers("tab1");
		assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void withoutANetworkTheCoverScreenOffersTheSettings() {
		// A null active network makes the screen see no connection.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// The screen is opened directly, not through covers(), so the dialog is read before any
		// wait on the progress bar.
		CoverActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), CoverActivity.class));
		AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有可用的网络", shadowOf(noNetwork).getTitle().toString());
		assertEquals("请开启WIFI或GPRS网络连接!", shadowOf(noNetwork).getMessage().toString());
		click(noNetwork, DialogInterface.BUTTON_POSITIVE);
		Intent settings = shadowOf(screen).getNextStartedActivity();
		// The positive button starts the system wireless settings by explicit class name.
		assertEquals("com.android.settings.WirelessSettings", settings.getComponent().getClassName());
		View progress = screen.findViewById(R.id.progressbar);
		// The screen still finishes loading once the dialog has been answered.
		waitFor(() -> progress.getVisibility() == View.GONE);
	}

	@Test
	public void backAsksBeforeExitingAndPostsTheStatistics() {
		CoverActivity monthly = covers("tab1");
		// Only ACTION_DOWN is dispatched; the exit question appears on the key-down alone.
		monthly.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(ask).getMessage().toString());
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		// The negative button dismisses the question and leaves the activity running.
		assertFalse(monthly.isFinishing());

		monthly.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(monthly.isFinishing());
		// Confirming exit on the monthly screen must send a line starting event_id=104125, and on
		// the weekly screen one starting event_id=104141.
		waitFor(() -> standIn.arrivals("tongji").stream().anyMatch(a -> a.fields.get("line").startsWith("event_id=104125&")));
		// Every arrival carries one stored line in its line field, and each line starts with
		// event_id=.
		assertTrue(standIn.arrivals("tongji").stream().allMatch(a -> a.fields.get("line").startsWith("event_id=")));
		// tongji.txt in the app's files directory is gone after the post.
		waitFor(() -> !monthly.getFileStreamPath("tongji.txt").exists());

		CoverZhouKanActivity weekly = covers("tab2");
		weekly.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(weekly.isFinishing());
		waitFor(() -> standIn.arrivals("tongji").stream().anyMatch(a -> a.fields.get("line").startsWith("event_id=104141&")));
	}

	/** Puts a monthly list in the app's cache, as an earlier visit would have left it: one gather per label, sublabel and picture. */
	static void cacheMonthlyList(String... labelSublabelTimePicture) throws Exception {
		// The file is named by the MD5 of this URL, so the host, path and both parameters must be
		// exactly those of the list request the screen makes; any other value names a file the
		// screen never reads.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("startrecode", "0");
		params.put("showrecode", "1000");
		String url = UrlUtil.assembly("http://img-m.example/myapp/mtmpfile/food_iphone/magazine/get_mgz_list.php", params);
		// The status code 0000 and the total of 9 are written as they are; total stays 9 whatever
		// the number of gathers.
		StringBuilder xml = new StringBuilder("<zine><status code=\"0000\" alt=\"\" time=\"0\"/><total>9</total>");
		// Arguments come in fours: label, sublabel (also used as the isbn), Unix time in seconds,
		// picture file name. "No.36","36","1796054400","m36.jpg" gives one gather, and a count not
		// divisible by four throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < labelSublabelTimePicture.length; i += 4) {
			String isbn = labelSublabelTimePicture[i + 1];
			xml.append("<gather><item type=\"image\" time=\"").append(labelSublabelTimePicture[i + 2])
					.append("\" src=\"http://img-m.example/pic/cover/").append(labelSublabelTimePicture[i + 3])
					.append("\" res=\"").append(Catalogue.MAGAZINE).append("get_mgz_info.php?isbn=").append(isbn)
					.append("\" alt=\"刊\"/><item type=\"text\" label=\"").append(labelSublabelTimePicture[i])
					.append("\" sublabel=\"").append(isbn).append("\" res=\"").append(Catalogue.MAGAZINE)
					.append("get_mgz_class.php?isbn=").append(isbn).append("\"/></gather>");
		}
		File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
		// mkdirs runs first in case the cache directory does not exist yet; the XML is written as
		// UTF-8 so the Chinese labels come through.
		cacheDir.mkdirs();
		Files.write(new File(cacheDir, MD5Utils.toMD5(url)).toPath(), xml.append("</zine>").toString().getBytes("UTF-8"));
	}

	@Test
	public void aCachedListServesUntilANewerIssueIsOut() throws Exception {
		cacheMonthlyList("No.36", "36", "1796054400", "m36.jpg");
		AdapterView<?> gallery = covers("tab1").findViewById(R.id.Gallery);
		// A cached list whose newest issue is 36 is served as it is: the gallery holds its single
		// cover.
		assertEquals(1, gallery.getCount());

		// Now the cache holds only issue 35, older than the newest issue 36, so it is not used:
		// the gallery holds the two-issue list with No.36 first.
		cacheMonthlyList("No.35", "35", "1793376000", "m35.jpg");
		gallery = covers("tab1").findViewById(R.id.Gallery);
		assertEquals(2, gallery.getCount());
		assertEquals("No.36", ((Gather) gallery.getItemAtPosition(0)).getText().getLabel());
	}

	@Test
	public void everyCoverOfALongListComesInAndIsLabelledByItsLastNumber() throws Exception {
		String time = "1796054400";
		// 2026-12-31 16:30 UTC is already 1 January 2027 in China
		cacheMonthlyList("No.36", "36", time, "a1.jpg", "No.35", "35", time, "a2.jpg", "No.34", "34", time, "a3.jpg",
				"No.33", "33", time, "a4.jpg", "No.32", "32", time, "missing.gif", "No.31", "31", time, "a6.jpg",
				"2027年第1期", "30", "1798734600", "a7.jpg");
		CoverActivity screen = covers("tab1");
		AdapterView<?> gallery = screen.findViewById(R.id.Gallery);
		for (int i = 0; i < 7; i++) {
			// Each gather's image src is replaced once its picture is fetched: by a file: path
			// when the picture is saved, or by the literal error for missing.gif at index 4.
			String src = ((Gather) gallery.getItemAtPosition(i)).getImage().getSrc();
			assertTrue(src, i == 4 ? src.equals("error") : src.startsWith("file:"));
		}
		// The seventh label 2027年第1期 yields vol.1 from its last number, and its time 1798734600 is
		// dated 2027年01月01日.
		assertEquals("InterPhoto印象 vol.1\n2027年01月01日", select(screen, 6));

		// The list screen opened from this cover screen lays out all seven cells at once.
		GridView grid = CoverListTest.list(screen).findViewById(R.id.cover_grid_tab);
		assertEquals(7, grid.getChildCount());
		for (int i = 0; i < 7; i++) {
			Bitmap picture = ((Gather) grid.getItemAtPosition(i)).getImageBitmap();
			// Only the failed picture has no bitmap. Its cell keeps the loading120x120 resource,
			// while the others show a drawable not created from a resource, which reads as 0.
			assertEquals(i == 4, picture == null);
			ImageView shown = grid.getChildAt(i).findViewById(R.id.srcCoverImage);
			assertEquals(i == 4 ? R.drawable.loading120x120 : 0, shadowOf(shown.getDrawable()).getCreatedFromResId());
		}
		assertEquals("vol.1", CoverListTest.label(grid, 6));
	}
}

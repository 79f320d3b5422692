/*
 * Drives SetPrefActivity against real files in the app cache and in the interphoto folder on
 * external storage, together with the interphoto preferences the screen reads. The tests check the
 * size text in whole K or M and that saveSpace switches folders only while the card is mounted,
 * then stays set for the next visit. They check that clearing asks first and deletes only in the
 * chosen folder, sparing a file DownloadImage has fetched. They also check that the account rows
 * show, trim and remove the stored ids.
 */
package cn.garmevio.InterPhoto.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings: the cache's size, place and clearing, the kept accounts. */
public class SettingsTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same preferences file the screen reads; values are written with commit() before
	 * the screen opens, so they are on disk by then.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("interphoto", Context.MODE_PRIVATE);

	private static String text(SetPrefActivity set, int id) {
		return ((TextView) set.findViewById(id)).getText().toString();
	}

	private static int shown(SetPrefActivity set, int id) {
		return set.findViewById(id).getVisibility();
	}

	/** The screen, once it has measured the cache. */
	private SetPrefActivity settings() {
		// Returns only once waitFor sees a non-empty size text, so the assertions read the
		// measured value and not an empty field.
		SetPrefActivity set = open(new Intent(app, SetPrefActivity.class));
		waitFor(() -> text(set, R.id.file_length_text).length() > 0);
		return set;
	}

	/**
	 * Creates the folder if needed and writes that many zero bytes; reusing a name overwrites the
	 * earlier file, so its size is replaced, not added.
	 */
	private static File file(File dir, String name, int bytes) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
		return file;
	}

	private File downloaded() throws Exception {
		// Fetches the first app icon listed in standIn's catalogue through DownloadImage; the file
		// at the returned path is what these tests treat as in use.
		return new File(new DownloadImage(app).download(standIn.catalogue().apps.get(0).icon).getPath());
	}

	private static void clear(SetPrefActivity set) {
		set.findViewById(R.id.remove_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清除吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingsFromTheIssueMenu() throws Exception {
		prefs.edit().putString("pocoid", "173001").putString("sinaid", "2011223344").commit();
		File inUse = downloaded();
		File old = file(app.getCacheDir(), "old", 5000);
		MainActivity main = open(new Intent(app, MainActivity.class).putExtra("isbn", "36"));
		shadowOf(main).clickMenuItem(R.id.main_menu_set);
		SetPrefActivity set = open(shadowOf(main).getNextStartedActivity());
		waitFor(() -> text(set, R.id.file_length_text).length() > 0);

		// Sizes are truncated to whole kilobytes: with a 3000-byte icon this is (3000 + 5000) /
		// 1024 = 7, shown as 共7K.
		assertEquals("共" + (inUse.length() + 5000) / 1024 + "K", text(set, R.id.file_length_text));
		assertEquals(View.VISIBLE, shown(set, R.id.setpref_image_01));
		assertEquals("173001", text(set, R.id.accounts_poco_text));
		// Ids longer than eight characters are cut to eight plus three dots, so 2011223344 shows
		// as 20112233...; accountRows shows an eight-character id whole.
		assertEquals("20112233...", text(set, R.id.accounts_sina_text));

		clear(set);
		assertEquals("共0K", text(set, R.id.file_length_text));
		assertFalse(old.exists());
		assertTrue(inUse.exists());

		set.findViewById(R.id.remove_button1).performClick();
		set.findViewById(R.id.remove_button2).performClick();
		assertEquals("无POCO帐号登录", text(set, R.id.accounts_poco_text));
		assertEquals("无新浪帐号登录", text(set, R.id.accounts_sina_text));
		assertNull(prefs.getString("pocoid", null));
		assertNull(prefs.getString("sinaid", null));

		set.findViewById(R.id.back).performClick();
		assertTrue(set.isFinishing());
	}

	@Test
	public void sizeInWholeKOrM() throws Exception {
		// 500000 / 1024 = 488 gives 488K; exactly 1024 * 1024 bytes still shows as 1024K; 3500000
		// / 1048576 is about 3.34, shown as 3M.
		int[] sizes = { 500000, 1024 * 1024, 3500000 };
		String[] shown = { "共488K", "共1024K", "共3M" };
		for (int i = 0; i < sizes.length; i++) {
			file(app.getCacheDir(), "cached", sizes[i]);
			assertEquals(shown[i], text(settings(), R.id.file_length_text));
		}
	}

	@Test
	public void sdCardOnlyWhileMountedAndKept() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With the card removed, tapping its row only shows the toast: saveSpace stays unset or
		// true, and the card's mark stays hidden.
		SetPrefActivity set = settings();
		set.findViewById(R.id.setpref_layout_02).performClick();
		assertEquals("SD卡不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("saveSpace", true));
		assertEquals(View.INVISIBLE, shown(set, R.id.setpref_image_02));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		set.findViewById(R.id.setpref_layout_02).performClick();
		assertFalse(prefs.getBoolean("saveSpace", true));
		assertEquals(View.VISIBLE, shown(set, R.id.setpref_image_02));
		assertEquals(View.INVISIBLE, shown(set, R.id.setpref_image_01));

		// kept: the next visit measures the card's folder
		file(new File(Environment.getExternalStorageDirectory(), "interphoto"), "cached", 3500000);
		set = settings();
		assertEquals(View.VISIBLE, shown(set, R.id.setpref_image_02));
		assertEquals("共3M", text(set, R.id.file_length_text));
		set.findViewById(R.id.setpref_layout_01).performClick();
		// Read with false as the default, so true proves that switching back wrote the value.
		assertTrue(prefs.getBoolean("saveSpace", false));
	}

	/** Clearing deletes in the chosen folder only, and keeps the files the app has in use. */
	@Test
	public void clearingKeepsFilesInUse() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		prefs.edit().putBoolean("saveSpace", false).commit();
		File inUse = downloaded();
		File card = inUse.getParentFile();
		// As a precondition, with the card mounted and saveSpace false, the downloaded file lands
		// directly in the card's interphoto folder.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "interphoto"), card);
		File old = file(card, "old", 100);
		File internal = file(app.getCacheDir(), "internal", 100);
		clear(settings());
		assertFalse(old.exists());
		assertTrue(inUse.exists());
		assertTrue(internal.exists());
	}

	@Test
	public void accountRows() {
		SetPrefActivity none = settings();
		assertEquals(View.GONE, shown(none, R.id.set_mycaccounts_title));
		assertEquals(View.GONE, shown(none, R.id.set_mycaccounts_linelayout1));
		assertEquals(View.GONE, shown(none, R.id.set_mycaccounts_linelayout2));

		prefs.edit().putString("sinaid", "12345678").commit();
		SetPrefActivity sina = settings();
		assertEquals(View.VISIBLE, shown(sina, R.id.set_mycaccounts_title));
		assertEquals("12345678", text(sina, R.id.accounts_sina_text));
		assertEquals("无POCO帐号登录", text(sina, R.id.accounts_poco_text));
	}
}

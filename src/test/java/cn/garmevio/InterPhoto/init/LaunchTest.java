/*
 * Checks the splash screen InitActivity. Its first run stores an install time and a UUID in the
 * is_checked_do_not preferences and writes a run line to tongji.txt; after at least two seconds it
 * starts CoverTabActivity and finishes. A second launch keeps both stored values unchanged.
 */
package cn.garmevio.InterPhoto.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.cover.CoverTabActivity;

import java.nio.file.Files;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	@Test
	public void splashKeepsTheFirstRunAndOpensTheCoversAfterTwoSeconds() throws Exception {
		long start = SystemClock.uptimeMillis();
		InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
		SharedPreferences first = splash.getSharedPreferences("is_checked_do_not", 0);
		long installed = first.getLong("install_time", 0);
		String uuid = first.getString("UUID", null);
		assertTrue(installed > 0);
		// UUID.fromString throws IllegalArgumentException on a malformed string, which fails the
		// test.
		UUID.fromString(uuid);
		String lines = new String(Files.readAllBytes(splash.getFileStreamPath("tongji.txt").toPath()), "UTF-8");
		// (?s) lets .* cross newlines, so the run line must come first and anything may follow it.
		assertTrue(lines, lines.matches("(?s)event_id=104_3&event_time=\\d+&type=run\n.*"));

		Intent next = waitForStart(splash);
		assertEquals(CoverTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);
		assertTrue(splash.isFinishing());

		// a later run keeps what the first one stored
		InitActivity again = Robolectric.buildActivity(InitActivity.class).setup().get();
		SharedPreferences later = again.getSharedPreferences("is_checked_do_not", 0);
		assertEquals(installed, later.getLong("install_time", 0));
		assertEquals(uuid, later.getString("UUID", null));
		waitForStart(again);
	}
}

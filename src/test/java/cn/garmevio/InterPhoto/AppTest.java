/*
 * Base for the app's Robolectric tests: before each test it starts StandIn and calls clear on it.
 * Its static helpers poll the main looper until a condition holds, and build activities from the
 * Intents the app produces, so tests can follow the app from screen to screen.
 */
package cn.garmevio.InterPhoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * What the app's tests share: the stand-ins running, and waiting for background work to show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandIn standIn;

	@Before
	public void startStandIn() {
		standIn = StandIn.start();
		standIn.clear();
	}

	/** Idles the main looper, where background tasks post their results, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		// Twenty-second deadline; past it the test fails with an AssertionError.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// A short sleep gives background threads time to progress before the condition is
				// checked again.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** How many files the JVM holds open now. */
	public static int openFiles() {
		// Counts the entries of /proc/self/fd, which exists on Linux.
		return new File("/proc/self/fd").list().length;
	}

	/** The next activity that the given one starts, once it has started one. */
	public static Intent waitForStart(Activity activity) {
		Intent[] started = new Intent[1];
		// getNextStartedActivity hands each Intent out once, so it is kept in an array the lambda
		// can write.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The Intent that a tab holds (Robolectric starts no child activity of a TabActivity). */
	public static Intent tabIntent(TabHost tabHost, String tag) {
		return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Builds, starts and shows the activity that the Intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start and resume; visible attaches the window so the views get
			// laid out.
			return Robolectric.buildActivity(type, intent).setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}

/*
 * Tests for the about tab, opened afresh through MainActivity each time: the version and contact
 * texts and what clicking them starts, the friend-app grid with its size, icons and links, and the
 * rating panel's success and failure paths. Links ask in a dialog before opening the browser,
 * which confirm accepts; requests sent out are checked through standIn.arrivals.
 */
package cn.garmevio.InterPhoto.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.about.model.AppLink;
import cn.garmevio.InterPhoto.about.task.ScoreTask;
import cn.garmevio.InterPhoto.tab.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Catalogue;

/** The about tab: version and contacts, the friend apps, the rating. */
public class AboutTest extends AppTest {

	/** The about tab as MainActivity holds it (a cover's click gives MainActivity its extras). */
	static AboutActivity openAbout() {
		Intent issue = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("isbn", "36");
		MainActivity main = open(issue);
		// The tab is found by its tag; tabIntent gives its Intent, which open then builds.
		return open(tabIntent(main.getTabHost(), "关于"));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Confirms the latest "open the browser?" dialog and returns what it opened. */
	static Intent confirm(AboutActivity about) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails if the latest dialog is any other, so a missing prompt shows up here.
		assertEquals("将会打开浏览器访问,是否继续?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return waitForStart(about);
	}

	@Test
	public void aboutShowsVersionAndContacts() {
		AboutActivity about = openAbout();
		assertEquals("版本 2.0", text(about.findViewById(R.id.tab_04ver)));
		assertEquals("官方网址： http://read.example", text(about.findViewById(R.id.tab_04item)));
		assertEquals("电话号码： (020)55501234-100", text(about.findViewById(R.id.tab_04phone)));
		assertEquals("电子邮件： apps@mail.example", text(about.findViewById(R.id.tab_04email)));

		about.findViewById(R.id.tab_04email).performClick();
		// The email chooser starts at once, with no dialog, so it is read without waiting.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("apps@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Unlike the email, the site link asks before opening the browser.
		about.findViewById(R.id.tab_04item).performClick();
		Intent site = confirm(about);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://read.example", site.getDataString());
	}

	@Test
	public void friendAppsInRowsOfFiveWithIcons() {
		AboutActivity about = openAbout();
		GridView grid = about.findViewById(R.id.about_gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(7, grid.getCount());
		int width = about.getWindowManager().getDefaultDisplay().getWidth();
		// Seven apps fill two rows of five, each a fifth of the width tall: width / 5 * 2.
		assertEquals(width / 5 * 2, grid.getLayoutParams().height);
		// the icons arrive one by one, each replacing the placeholder
		waitFor(() -> ((AppLink) grid.getItemAtPosition(6)).getImage().startsWith("file"));
		// One more idle lets the grid redraw with the last icon before its children are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, grid.getChildCount());
		for (int i = 0; i < 7; i++) {
			assertEquals(standIn.catalogue().apps.get(i).name, text(grid.getChildAt(i).findViewById(R.id.itemText)));
			ImageView icon = grid.getChildAt(i).findViewById(R.id.itemImage);
			// Each icon must now be a decoded bitmap 90 pixels tall.
			assertEquals(90, ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight());
		}

		// Clicking the second item opens that app's link after confirmation.
		shadowOf(grid).performItemClick(1);
		Intent app = confirm(about);
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("http://apps.example/app2", app.getDataString());
	}

	/** The grid's height is whole rows of five, a fifth of the screen's width each. */
	@Test
	public void friendAppGridRows() {
		List<Catalogue.App> apps = standIn.catalogue().apps;
		// A copy of the served list, put back in finally so later tests see the original apps.
		List<Catalogue.App> served = new ArrayList<>(apps);
		try {
			// Pairs of app count and expected rows: 11 apps need 3 rows, as a partly filled row
			// still counts.
			int[][] rows = { { 5, 1 }, { 10, 2 }, { 11, 3 } };
			for (int[] row : rows) {
				apps.clear();
				for (int i = 0; i < row[0]; i++) {
					// Repeats the served apps in order to reach any count; with seven served, i =
					// 7 reuses the first.
					apps.add(served.get(i % served.size()));
				}
				// Opening anew makes the grid size itself for the changed list.
				AboutActivity about = openAbout();
				GridView grid = about.findViewById(R.id.about_gridview);
				waitFor(() -> grid.getAdapter() != null);
				int width = about.getWindowManager().getDefaultDisplay().getWidth();
				assertEquals(row[0] + " apps", width / 5 * row[1], grid.getLayoutParams().height);
			}
		} finally {
			apps.clear();
			apps.addAll(served);
		}
	}

	@Test
	public void ratingSendsTheScoreAndThanksOnce() {
		AboutActivity about = openAbout();
		View panel = about.findViewById(R.id.score_layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Good, common and bad send scores 1, 2 and 3, in that order.
		about.findViewById(R.id.good).performClick();
		about.findViewById(R.id.common).performClick();
		about.findViewById(R.id.bad).performClick();
		waitFor(() -> standIn.arrivals("score").size() == 3 && panel.getVisibility() == View.GONE);
		for (int i = 0; i < 3; i++) {
			assertEquals(String.valueOf(i + 1), standIn.arrivals("score").get(i).fields.get("score"));
		}
		// The stored score is the last one sent, "3".
		waitFor(() -> about.sharedPreferences.getString("score", "").equals("3"));
		assertEquals("感谢您的反馈！印象会做得更好！", ShadowToast.getTextOfLatestToast());
		// the panel stays hidden on later visits
		assertEquals(View.GONE, openAbout().findViewById(R.id.score_layout).getVisibility());
	}

	@Test
	public void ratingFailsOnAnotherAnswerOrNone() {
		AboutActivity about = openAbout();
		// the server answers 1002 to a score it does not know; a request that cannot be made gets no answer
		for (String score : new String[] { "4", "no answer" }) {
			// Reset so the wait below sees this round's toast, not the previous one's.
			ShadowToast.reset();
			// ScoreTask is run directly with a score string, bypassing the buttons, so a value no
			// button sends can be tried.
			new ScoreTask(about).execute(score);
			waitFor(() -> "反馈失败！".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertEquals("4", standIn.arrivals("score").get(0).fields.get("score"));
		// After a failure the panel stays visible and no score is stored.
		assertEquals(View.VISIBLE, about.findViewById(R.id.score_layout).getVisibility());
		assertEquals("", about.sharedPreferences.getString("score", ""));
	}
}

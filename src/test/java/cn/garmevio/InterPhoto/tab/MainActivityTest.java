/*
 * Walks from the cover screens into the issue screen by tapping the first list entry, then checks
 * its TabHost. Each of the four tabs launches its own activity: the first three carry the issue's
 * Gather (label No.36) and the last carries none. Selecting a tab moves the highlight to exactly
 * one indicator. The menu is checked last because its about item finishes this screen together
 * with the list and cover screens opened on the way.
 */
package cn.garmevio.InterPhoto.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.about.AboutActivity;
import cn.garmevio.InterPhoto.cover.CoverActivity;
import cn.garmevio.InterPhoto.cover.CoverListActivity;
import cn.garmevio.InterPhoto.cover.CoverListTest;
import cn.garmevio.InterPhoto.cover.CoverTest;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.people.PeopleActivity;
import cn.garmevio.InterPhoto.programa.ProgramaActivity;
import cn.garmevio.InterPhoto.readimage.ReadImageActivity;

import org.junit.Test;

public class MainActivityTest extends AppTest {
	/**
	 * Parallel arrays indexed by tab position: the tag and label, the target activity, and the
	 * drawables for the selected and the unselected indicator.
	 */
	private static final String[] TABS = { "当期", "人物", "读图", "关于" };
	private static final Class<?>[] SCREENS = { ProgramaActivity.class, PeopleActivity.class, ReadImageActivity.class, AboutActivity.class };
	private static final int[] CHOSEN = { R.drawable.bn01, R.drawable.bn02, R.drawable.bn03, R.drawable.bn04 };
	private static final int[] OTHER = { R.drawable.bn01b, R.drawable.bn02b, R.drawable.bn03b, R.drawable.bn04b };

	/** Only the chosen tab's indicator shows its plain picture and white text; the others the "b" picture and gray. */
	private static void assertChosen(TabHost tabHost, int chosen) {
		assertEquals(TABS[chosen], tabHost.getCurrentTabTag());
		for (int i = 0; i < TABS.length; i++) {
			// Reads the indicator view the app built for each tab spec through Robolectric's
			// shadows; child 0 is taken as the picture and child 1 as the label.
			ViewGroup indicator = (ViewGroup) shadowOf(shadowOf(tabHost).getSpecByTag(TABS[i])).getIndicatorAsView();
			TextView text = (TextView) indicator.getChildAt(1);
			assertEquals(TABS[i], text.getText().toString());
			assertEquals(i == chosen ? Color.WHITE : Color.GRAY, text.getCurrentTextColor());
			// Compares the resource id the drawable was created from, so the check needs no bitmap
			// comparison.
			int picture = shadowOf(((ImageView) indicator.getChildAt(0)).getDrawable()).getCreatedFromResId();
			assertEquals(i == chosen ? CHOSEN[i] : OTHER[i], picture);
		}
	}

	@Test
	public void theIssueHasFourTabsAndItsMenuOpensTheSettingsOrExitsWithTheCovers() {
		CoverActivity covers = CoverTest.covers("tab1");
		CoverListActivity list = CoverListTest.list(covers);
		MainActivity issue = open(CoverListTest.tap(list, 0));
		TabHost tabHost = issue.getTabHost();
		for (int i = 0; i < TABS.length; i++) {
			Intent tab = tabIntent(tabHost, TABS[i]);
			assertEquals(SCREENS[i].getName(), tab.getComponent().getClassName());
			Gather gather = tab.getParcelableExtra("gather_obj");
			if (i < 3) {
				assertEquals("No.36", gather.getText().getLabel());
			} else {
				assertNull(gather);
			}
		}
		assertChosen(tabHost, 0);
		// The order 2, 3, 1, 0 visits every tab once and ends back on the first. Each step leaves
		// a different tab, so a highlight left on the previous tab would fail assertChosen.
		for (int i : new int[] { 2, 3, 1, 0 }) {
			// what a tap on the indicator does (Robolectric's TabHost holds the indicators itself)
			tabHost.setCurrentTabByTag(TABS[i]);
			assertChosen(tabHost, i);
		}

		shadowOf(issue).clickMenuItem(R.id.main_menu_set);
		assertEquals(SetPrefActivity.class.getName(), shadowOf(issue).getNextStartedActivity().getComponent().getClassName());
		assertFalse(issue.isFinishing());
		// Unlike the settings item, main_menu_about finishes this screen and also the list and
		// cover screens behind it.
		shadowOf(issue).clickMenuItem(R.id.main_menu_about);
		assertTrue(issue.isFinishing());
		assertTrue(list.isFinishing());
		assertTrue(covers.isFinishing());
	}
}

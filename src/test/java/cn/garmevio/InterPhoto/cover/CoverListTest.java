/*
 * Drives the cover list screen from both cover tabs. list() clicks the list button on a cover
 * screen, builds the activity that click started and holds until its progress bar is gone. label()
 * reads a grid cell's caption, and tap() clicks a cell and returns the Intent that click started.
 * The test checks that the monthly tab lists issues that open MainActivity and the weekly tab
 * lists issues that open ZhoukanActivity, each passing the tapped Gather as gather_obj.
 */
package cn.garmevio.InterPhoto.cover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.tab.MainActivity;
import cn.garmevio.InterPhoto.zhoukan.ZhoukanActivity;

import org.junit.Test;

public class CoverListTest extends AppTest {

	/** The list that the cover screen's list button opens, once all its pictures are in. */
	public static CoverListActivity list(Activity covers) {
		covers.findViewById(R.id.to_cover_list).performClick();
		// The click must come first, because getNextStartedActivity gives the Intent that the
		// covers screen has just started; open then builds the list activity from it.
		CoverListActivity list = open(shadowOf(covers).getNextStartedActivity());
		View progress = list.findViewById(R.id.progressbar);
		waitFor(() -> progress.getVisibility() == View.GONE);
		return list;
	}

	/** What a grid cell shows under its picture. */
	static String label(GridView grid, int position) {
		// getChildAt indexes the laid-out child views, not adapter positions, so a position
		// matches its cell only while that cell is on screen.
		return ((TextView) grid.getChildAt(position).findViewById(R.id.srcCoverTextView)).getText().toString();
	}

	/** Taps a grid cell and gives the issue screen it opens with the cover it was given. */
	public static Intent tap(CoverListActivity list, int position) {
		GridView grid = list.findViewById(R.id.cover_grid_tab);
		// The position is also passed as the row id, and performItemClick hands this view and
		// position to the grid's item click listener.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void eachCoverScreenListsItsOwnIssues() {
		CoverListActivity monthly = list(CoverTest.covers("tab1"));
		assertEquals("月刊列表", ((TextView) monthly.findViewById(R.id.cover_list_title)).getText().toString());
		GridView grid = monthly.findViewById(R.id.cover_grid_tab);
		assertEquals(2, grid.getCount());
		assertEquals("vol.36", label(grid, 0));
		assertEquals("vol.35", label(grid, 1));
		// The cell reads vol.35 while the Gather passed on is labelled No.35, so the extra carries
		// the model object and not the caption.
		Intent issue = tap(monthly, 1);
		assertEquals(MainActivity.class.getName(), issue.getComponent().getClassName());
		assertEquals("No.35", ((Gather) issue.getParcelableExtra("gather_obj")).getText().getLabel());

		CoverListActivity weekly = list(CoverTest.covers("tab2"));
		assertEquals("周刊列表", ((TextView) weekly.findViewById(R.id.cover_list_title)).getText().toString());
		grid = weekly.findViewById(R.id.cover_grid_tab);
		assertEquals("vol.73", label(grid, 0));
		assertEquals("vol.72", label(grid, 1));
		issue = tap(weekly, 0);
		assertEquals(ZhoukanActivity.class.getName(), issue.getComponent().getClassName());
		assertEquals("第73期", ((Gather) issue.getParcelableExtra("gather_obj")).getText().getLabel());
	}
}

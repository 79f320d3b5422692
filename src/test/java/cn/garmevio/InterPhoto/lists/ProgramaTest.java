/*
 * Checks the current-issue tab 当期. Its header names the issue, and the grid shows three sections
 * with pictures 90 pixels high. Repeated getView calls for a cached picture must not pile up open
 * files, a tap opens SubjectActivity with the section's Gather, and the back button finishes the
 * screen.
 */
package cn.garmevio.InterPhoto.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.programa.model.Gather;
import cn.garmevio.InterPhoto.subject.SubjectActivity;

import org.junit.Test;

/** The sections of an issue: the tab 当期. */
public class ProgramaTest extends AppTest {

	@Test
	public void showsTheIssuesSectionsAndOpensOne() {
		Activity programa = open(Lists.tab("当期"));
		assertEquals("印象杂志 2026年12月刊", ((TextView) programa.findViewById(R.id.tab_01_back_textview)).getText().toString());
		GridView grid = programa.findViewById(R.id.grid_tab);
		View progress = programa.findViewById(R.id.progressbar);
		waitFor(() -> progress.getVisibility() == View.GONE && grid.getChildCount() == 3 && Lists.picturesIn(grid, R.id.src, 90));
		assertEquals(3, grid.getCount());
		assertEquals("人文纪实", ((TextView) grid.getChildAt(1).findViewById(R.id.label)).getText().toString());
		// Fifty redraws of cell 0 reuse its own view as convertView. Fewer than 25 newly open
		// files means most calls leave no file open.
		int open = openFiles();
		for (int i = 0; i < 50; i++)
			grid.getAdapter().getView(0, grid.getChildAt(0), grid); // each shows the cached picture file
		assertTrue(openFiles() - open < 25);

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent subject = waitForStart(programa);
		assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
		// This Gather is the programa model, sent as a Serializable, while the cover Gather is
		// read as a Parcelable.
		assertEquals("人文纪实", ((Gather) subject.getSerializableExtra("gather_obj")).getText().getLabel());

		programa.findViewById(R.id.back).performClick();
		assertTrue(programa.isFinishing());
	}
}

/*
 * Checks the reading tab 读图 of the newest issue. It shows the first fifteen pictures of monthly
 * issue 36, and a refresh builds a new adapter holding the same fifteen. A tap opens
 * SubpagesActivity with the picture's res, the tag p2 and the picture's title, and the statistics
 * posted afterwards carry a line with that picture's ids. issue() opens the screen directly on any
 * issue number; it is used to check that a picture without a thumbnail is still listed, with a
 * null thumb.
 */
package cn.garmevio.InterPhoto.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.cover.model.Text;
import cn.garmevio.InterPhoto.readimage.ReadImageActivity;
import cn.garmevio.InterPhoto.readimage.model.ReadImageItem;
import cn.garmevio.InterPhoto.subpages.SubpagesActivity;
import cn.garmevio.tongji_poco.Tongji;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Catalogue.Picture;

/** The issue's newest pictures: the tab 读图. */
public class ReadImageTest extends AppTest {

	/** The picture ids the grid holds, from their res. */
	private static List<String> shown(GridView grid) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			String res = ((ReadImageItem) grid.getItemAtPosition(i)).getRes();
			// The id is all the text after tid=, so a res ending tid=36322 gives 36322. Without
			// tid=, indexOf is -1 and the substring starts at index 3.
			ids.add(res.substring(res.indexOf("tid=") + 4));
		}
		return ids;
	}

	private static List<String> ids(List<Picture> pictures) {
		List<String> ids = new ArrayList<>();
		for (Picture picture : pictures)
			ids.add(String.valueOf(picture.id));
		return ids;
	}

	@Test
	public void showsTheNewestPicturesRefreshesAndOpensOne() {
		Activity readImage = open(Lists.tab("读图"));
		GridView grid = readImage.findViewById(R.id.grid_tab);
		View progress = readImage.findViewById(R.id.progressbar);
		waitFor(() -> progress.getVisibility() == View.GONE && grid.getCount() == 15 && Lists.picturesIn(grid, R.id.src, 90));
		List<Picture> newest = standIn.catalogue().monthly(36).pictures();
		// The expected ids are the first fifteen of issue 36's pictures, in catalogue order.
		List<String> first = ids(newest.subList(0, 15));
		assertEquals(first, shown(grid));
		// The old adapter is kept so the test can tell when the refresh has replaced it.
		Object adapter = grid.getAdapter();

		// the six newest again: none of them is shown twice
		readImage.findViewById(R.id.refresh).performClick();
		// The new adapter is part of the condition because the progress bar was already gone
		// before the click.
		waitFor(() -> progress.getVisibility() == View.GONE && grid.getAdapter() != adapter && Lists.picturesIn(grid, R.id.src, 90));
		assertEquals(first, shown(grid));

		grid.performItemClick(grid.getChildAt(7), 7, 7);
		Intent pages = waitForStart(readImage);
		ReadImageItem item = (ReadImageItem) grid.getItemAtPosition(7);
		assertEquals(SubpagesActivity.class.getName(), pages.getComponent().getClassName());
		assertEquals(item.getRes(), pages.getStringExtra("subpages_res"));
		assertEquals("p2", pages.getStringExtra("subpages_tag"));
		assertEquals(item.getTitle(), pages.getStringExtra("subpages_title"));
		// Tongji.post sends the lines stored so far, and exactly two arrivals are expected in all.
		Tongji.post(readImage);
		waitFor(() -> standIn.arrivals("tongji").size() == 2);
		String line = standIn.arrivals("tongji").get(1).fields.get("line");
		// The second line is the tap: tid=36322 is the picture at position 7, tag=7 is that
		// position, and isbn=36 is the issue.
		assertTrue(line, line.matches("event_id=104124&event_time=\\d+&catalog_id=363&isbn=36&tid=36322&tag=7&sub_type=use"));
	}

	/** The screen as a cover of the issue with this number opens it. */
	public static Intent issue(String number) {
		Gather issue = new Gather();
		Text text = new Text();
		text.setSublabel(number);
		// Only the sublabel is set, so the screen works here from the issue number alone.
		issue.setText(text);
		return new Intent(RuntimeEnvironment.getApplication(), ReadImageActivity.class).putExtra("gather_obj", issue);
	}

	@Test
	public void aPictureWithoutAThumbnailKeepsItsPlaceholder() {
		Activity readImage = open(issue("35"));
		GridView grid = readImage.findViewById(R.id.grid_tab);
		View progress = readImage.findViewById(R.id.progressbar);
		waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals(15, grid.getCount());
		assertEquals("35331", shown(grid).get(5)); // the picture without a thumbnail
		// The thumb is null for the picture whose entry has no thumbnail, and the grid still
		// counts fifteen items.
		assertNull(((ReadImageItem) grid.getItemAtPosition(5)).getThumb());
	}
}

/*
 * Exercises SubpagesActivity, the gallery of one article's pictures, through its static position,
 * lastPosition and finishLoadFlag, its subGallery and handler, and its menu items. Articles arrive
 * as a pages URL extra, and loaded waits for the progress bar to hide before anything reads the
 * title or position. Gestures are built from MotionEvents by hand: fling calls onFling directly,
 * drag dispatches a full touch sequence, and idle drains the main looper where the gallery's
 * queued work waits. Section lists and the subject screen get a Gather built by section, as the
 * section grid passes it.
 */
package cn.garmevio.InterPhoto.subpages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.programa.model.Gather;
import cn.garmevio.InterPhoto.programa.model.Image;
import cn.garmevio.InterPhoto.programa.model.Text;
import cn.garmevio.InterPhoto.lists.ReadImageTest;
import cn.garmevio.InterPhoto.subject.SubjectActivity;
import cn.garmevio.InterPhoto.util.Constant;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Catalogue;

/** The article screen: its pages, moving between pictures and articles, zoom, the section list, the info frame, save. */
public class SubpagesActivityTest extends AppTest {

	/** The Intent that the people and weekly lists give for an article. */
	private Intent article(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubpagesActivity.class);
		// Only the pages URL is given, so the article opens on its first picture.
		intent.putExtra(Constant.SUBPAGES_RES, standIn.catalogue().article(id).pagesUrl());
		return intent;
	}

	private static SubpagesActivity loaded(SubpagesActivity a) {
		View progress = a.findViewById(R.id.progressbar);
		// Loading ends with the progress bar GONE whether the pages arrived or failed, so callers
		// then read either the gallery or load_text.
		waitFor(() -> progress.getVisibility() == View.GONE);
		return a;
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.frame_title)).getText().toString();
	}

	private static String info(Activity a) {
		return ((TextView) ((LinearLayout) a.findViewById(R.id.frame_info)).getChildAt(0)).getText().toString();
	}

	private static void idle() {
		// Running the queued main-looper tasks lets posted selection changes take effect before
		// anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void menu(Activity a, int id) {
		shadowOf(a).clickMenuItem(id);
		idle();
	}

	/** One fling on the gallery, the finger moving dx pixels (what it sends waits in the main looper). */
	private static void fling(SubpagesActivity a, int dx) {
		long t = SystemClock.uptimeMillis();
		// The two points lie dx apart around x = 160, and the velocity is ten times dx. For dx =
		// -200 the finger goes from 260 to 60 at -2000, forward to the next picture; a positive dx
		// goes back.
		a.subGallery.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160 - dx / 2f, 200, 0),
				MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160 + dx / 2f, 200, 0), dx * 10, 0);
	}

	/** A finger dragged by (dx, dy) over the gallery. */
	private static void drag(SubpagesActivity a, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		// Down at (160, 235), then ten moves of a tenth of (dx, dy) each, 20 ms apart, then up at
		// the full offset 220 ms after the down; dx = -150 gives steps of -15 pixels.
		a.subGallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 235, 0));
		for (int i = 1; i <= 10; i++)
			a.subGallery.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 160 + dx * i / 10f, 235 + dy * i / 10f, 0));
		a.subGallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 160 + dx, 235 + dy, 0));
	}

	private static float[] matrix(SubpagesActivity a) {
		float[] values = new float[9];
		((ImageView) a.subGallery.getSelectedView()).getImageMatrix().getValues(values);
		return values;
	}

	/** A section as ProgramaActivity's grid hands it on (label and articles URL). */
	private static Gather section(int catalog) {
		// catalog / 10 is integer division, so section 362 gives isbn 36; image and text get the
		// same articles URL.
		String res = Catalogue.MAGAZINE + "get_mgz_subject.php?catalog=" + catalog + "&isbn=" + catalog / 10;
		Gather gather = new Gather();
		Image image = new Image();
		image.setRes(res);
		gather.setImage(image);
		Text text = new Text();
		text.setLabel("人文纪实");
		text.setRes(res);
		gather.setText(text);
		return gather;
	}

	@Test
	public void opensTheArticleOfAReadImagePictureOnThatPicture() {
		// ReadImageTest.issue gives the intent for issue 36's picture grid.
		Activity list = open(ReadImageTest.issue("36"));
		AdapterView<?> grid = list.findViewById(R.id.grid_tab);
		waitFor(() -> grid.getChildCount() > 1);
		// the second newest picture: 36342, "p2" of article 3634
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		SubpagesActivity a = loaded(open(waitForStart(list)));

		Catalogue.Picture picture = standIn.catalogue().article(3634).pictures.get(1);
		assertEquals(3, a.subGallery.getCount());
		assertEquals(1, a.subGallery.getSelectedItemPosition());
		// position is the selected picture and lastPosition the article's last index, 2 for three
		// pictures.
		assertEquals(1, SubpagesActivity.position);
		assertEquals(2, SubpagesActivity.lastPosition);
		assertEquals(picture.title, title(a));
		assertEquals(picture.alt, info(a));
		// Every picture of the article, not only the selected one, comes from the adapter with its
		// 800-pixel-wide bitmap.
		for (int i = 0; i < 3; i++)
			assertEquals(800, ((ImageView) a.subGallery.getAdapter().getView(i, null, a.subGallery)).getDrawable().getIntrinsicWidth());
		assertEquals(View.GONE, a.findViewById(R.id.load_text).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.list).getVisibility());
	}

	@Test
	public void saysSoWhenAnArticleCannotBeLoaded() {
		Intent missing = new Intent(RuntimeEnvironment.getApplication(), SubpagesActivity.class)
				.putExtra(Constant.SUBPAGES_RES, Catalogue.MAGAZINE + "get_mgz_pages.php?catalog=361&isbn=36&id=3619");
		SubpagesActivity a = loaded(open(missing));
		TextView loadText = a.findViewById(R.id.load_text);
		assertEquals(View.VISIBLE, loadText.getVisibility());
		assertTrue(loadText.getText().toString().startsWith("加载失败"));

		// an advert of the section's list has no pages to load
		Activity list = open(new Intent(RuntimeEnvironment.getApplication(), ProgramaListActivity.class).putExtra("pgather_obj", section(362)));
		ListView rows = list.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null);
		shadowOf(rows).performItemClick(2);
		// The advert row still starts SubpagesActivity, whose load then fails like the missing
		// article's.
		SubpagesActivity advert = loaded(open(waitForStart(list)));
		assertTrue(((TextView) advert.findViewById(R.id.load_text)).getText().toString().startsWith("加载失败"));
	}

	@Test
	public void anArticleWithAPictureMissingShowsTheOthers() {
		// The missing picture does not stop the load: the gallery still has three items and shows
		// no failure text.
		SubpagesActivity a = loaded(open(article(3533)));
		assertEquals(3, a.subGallery.getCount());
		assertEquals(View.GONE, a.findViewById(R.id.load_text).getVisibility());
		menu(a, R.id.subpages_menu_next);
		assertEquals("黑白的语言（2/3）", title(a));
	}

	@Test
	public void theSectionListShowsEachRowsOwnIconAndEndsItsWorkWithTheScreen() {
		// Threads named thread are collected before and after, so only the ones this list starts
		// are counted.
		Set<Thread> before = workers();
		ActivityController<ProgramaListActivity> screen = Robolectric.buildActivity(ProgramaListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProgramaListActivity.class).putExtra("pgather_obj", section(353))).setup().visible();
		ListView rows = screen.get().findViewById(R.id.listview);
		// Four rows with a bitmap in the first icon mean loading has finished before row reuse is
		// measured.
		waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 4
				&& ((ImageView) rows.getChildAt(0).findViewById(R.id.image_icon)).getDrawable() instanceof BitmapDrawable);
		ListAdapter adapter = rows.getAdapter();
		View row = adapter.getView(0, null, rows);
		// The bound of 25 for 50 redraws means most redraws of the reused row must leave no file
		// open.
		int open = openFiles();
		for (int i = 0; i < 50; i++)
			adapter.getView(0, row, rows); // each shows the cached icon file
		assertTrue(openFiles() - open < 25);
		// the row taken over by the article without a picture (3533) shows no icon of the first
		assertNull(((ImageView) adapter.getView(2, row, rows).findViewById(R.id.image_icon)).getDrawable());

		Set<Thread> started = workers();
		started.removeAll(before);
		// The screen starts exactly one worker, and it must stop once the screen is destroyed.
		assertEquals(1, started.size());
		screen.pause().stop().destroy();
		// started holds one thread at this point, so iterator().next() is that thread.
		waitFor(() -> !started.iterator().next().isAlive());
	}

	/** The worker threads ("thread") alive now. */
	private static Set<Thread> workers() {
		// getAllStackTraces covers all live threads, and the name filter keeps only the workers.
		Set<Thread> threads = new HashSet<>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("thread") && t.isAlive())
				threads.add(t);
		return threads;
	}

	@Test
	public void movesPictureByPictureAndFlingsOnToTheNextArticle() {
		SubpagesActivity a = loaded(open(article(3612)));
		// Next and previous move one picture each: after next, pre, next, next the position is 2,
		// the article's last.
		menu(a, R.id.subpages_menu_next);
		assertEquals(1, SubpagesActivity.position);
		assertEquals("雪原上的光（2/3）", title(a));
		menu(a, R.id.subpages_menu_pre);
		menu(a, R.id.subpages_menu_next);
		menu(a, R.id.subpages_menu_next);
		assertEquals(2, SubpagesActivity.position);

		fling(a, -200); // the fling that arrives at the last picture
		fling(a, -200); // and the one past it
		// The fling past the last picture starts loading the next article and clears
		// finishLoadFlag until that article is shown.
		assertFalse(SubpagesActivity.finishLoadFlag);
		waitFor(() -> title(a).equals("老城的黄昏（1/3）"));
		assertEquals(0, SubpagesActivity.position);
		// The new article also has three pictures, so lastPosition is again 2 and position starts
		// over at 0.
		assertEquals(2, SubpagesActivity.lastPosition);
		assertTrue(SubpagesActivity.finishLoadFlag);
	}

	@Test
	public void loadsAtTheEndsOnlyWhereThereIsAnArticle() {
		SubpagesActivity a = loaded(open(article(3611)));
		fling(a, 200); // past the first picture of the section's first article: nothing before it
		idle();
		// With no article before this one, no load starts, the flag stays set and the title is
		// unchanged.
		assertTrue(SubpagesActivity.finishLoadFlag);
		assertEquals("冬日的海岸线（1/3）", title(a));

		menu(a, R.id.subpages_menu_next);
		fling(a, -200);
		fling(a, -200); // in the middle: no load
		// hasMessages shows whether a loaded next article is queued: none while inside the
		// article, one once the flings pass its end.
		assertFalse(a.handler.hasMessages(Constant.NXT_SUBPAGES_SUCESS));
		assertTrue(SubpagesActivity.finishLoadFlag);

		menu(a, R.id.subpages_menu_next);
		fling(a, -200);
		fling(a, -200);
		assertTrue(a.handler.hasMessages(Constant.NXT_SUBPAGES_SUCESS));
		waitFor(() -> title(a).equals("雪原上的光（1/3）"));
		assertTrue(SubpagesActivity.finishLoadFlag);

		fling(a, 200);
		// Flinging back past the first picture of the second article loads the previous one, 3611,
		// on its first picture.
		fling(a, 200); // back past the first picture
		waitFor(() -> title(a).equals("冬日的海岸线（1/3）"));
		assertTrue(SubpagesActivity.finishLoadFlag);
	}

	@Test
	public void zoomsTheSelectedPictureAndPansItNoFurtherThanItsEdges() {
		SubpagesActivity a = loaded(open(article(3611)));
		// 800x600 fitted to the 320x470 screen is 320x240, a scale of 0.4
		a.findViewById(R.id.zoom_in).performClick();
		float[] m = matrix(a);
		assertEquals(0.5f, m[Matrix.MSCALE_X], 0.001f); // 400x300: 80 pixels wider than the screen
		// -40 centres the 400-pixel-wide picture on the 320-pixel screen: (320 - 400) / 2 = -40.
		assertEquals(-40f, m[Matrix.MTRANS_X], 0.01f);
		float top = m[Matrix.MTRANS_Y];

		// The left drag of 150 would take the x offset to -190 but stops at -80, which is 320 -
		// 400.
		drag(a, -150, 0);
		assertEquals(-80f, matrix(a)[Matrix.MTRANS_X], 0.01f); // its right edge at the screen's
		// The right drag of 500 stops at 0, and the vertical 100 has no effect because 300 high
		// fits within 470.
		drag(a, 500, -100);
		assertEquals(0f, matrix(a)[Matrix.MTRANS_X], 0.01f); // its left edge at the screen's
		assertEquals(top, matrix(a)[Matrix.MTRANS_Y], 0.01f); // not taller than the screen

		assertEquals(0, a.subGallery.getSelectedView().getLeft()); // the gallery stays

		// Zooming out returns to the fitted scale of 0.4, so the picture no longer takes the drag.
		a.findViewById(R.id.zoom_out).performClick();
		assertEquals(0.4f, matrix(a)[Matrix.MSCALE_X], 0.001f);
		drag(a, -150, 0); // fitted again, the drag moves the gallery
		assertTrue(a.subGallery.getSelectedView().getLeft() < 0);
	}

	@Test
	public void listsTheSectionsArticlesAndOpensTheOneChosen() {
		Activity subject = open(new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class).putExtra("gather_obj", section(362)));
		View more = subject.findViewById(R.id.more);
		// The more view only gets its tag once the subject screen has its articles, so the click
		// waits for it.
		waitFor(() -> more.getTag() != null);
		more.performClick();
		// The first article is built with a controller so it can be paused and resumed around the
		// second one.
		ActivityController<SubpagesActivity> first = Robolectric.buildActivity(SubpagesActivity.class, waitForStart(subject)).setup().visible();
		SubpagesActivity a = loaded(first.get());
		assertEquals("街角的面孔（1/3）", title(a));

		a.findViewById(R.id.list).performClick();
		Intent toList = waitForStart(a);
		// The list receives the section's articles URL back inside a Gather under pgather_obj.
		assertEquals(section(362).getText().getRes(), ((Gather) toList.getSerializableExtra("pgather_obj")).getText().getRes());
		first.pause();
		Activity list = open(toList);
		ListView rows = list.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null);
		shadowOf(rows).performItemClick(3);
		SubpagesActivity chosen = loaded(open(waitForStart(list)));
		assertEquals("市集清晨（1/3）", title(chosen));
		menu(chosen, R.id.subpages_menu_next);
		menu(chosen, R.id.subpages_menu_next);

		// back on the first article, the gallery's place is its own again
		chosen.finish();
		first.resume();
		// position is static, and the second screen moved it to 2; resuming the first screen sets
		// it back to its own 0, which the next step relies on.
		assertEquals(0, SubpagesActivity.position);
		menu(a, R.id.subpages_menu_next);
		assertEquals("街角的面孔（2/3）", title(a));
	}

	@Test
	public void theInfoFrameOpensAndClosesWithItsButton() {
		SubpagesActivity a = loaded(open(article(3611)));
		View frame = a.findViewById(R.id.frame);
		assertEquals(View.VISIBLE, frame.getVisibility());
		// The open button toggles the frame between VISIBLE and GONE.
		a.findViewById(R.id.open).performClick();
		assertEquals(View.GONE, frame.getVisibility());
		a.findViewById(R.id.open).performClick();
		assertEquals(View.VISIBLE, frame.getVisibility());
	}

	@Test
	public void savesTheSelectedPictureToExternalStorage() throws Exception {
		// Saving checks the external storage state, so it is set to mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SubpagesActivity a = loaded(open(article(3611)));
		menu(a, R.id.subpages_menu_next);
		menu(a, R.id.subpages_menu_save);
		// Saved pictures go into an InterPhoto folder under the public Pictures directory; exactly
		// one file is expected.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InterPhoto");
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertEquals("图片已保存到 " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		String cached = ((cn.garmevio.InterPhoto.subpages.model.Image) a.subGallery.getSelectedItem()).getSrc();
		// The gallery item's src starts with "file:". Dropping those five characters gives the
		// cached file, whose bytes the saved copy must match.
		assertArrayEquals(Files.readAllBytes(new File(cached.substring(5)).toPath()), Files.readAllBytes(saved[0].toPath()));

		// With storage removed no file is written, and the save answers with a toast instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		menu(a, R.id.subpages_menu_save);
		assertEquals("SD卡不存在", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives SubjectActivity, the article gallery of one section. section() fetches an issue's
 * sections through ProgramaService, opens the screen on one of them, and holds until the progress
 * bar is gone and the more button has a tag. The tests step through the articles with the pre and
 * next buttons and the options menu. They check the title, the three-line ellipsised info below
 * it, the stops at the first and last article, the Intents to SubpagesActivity, WebADActivity and
 * VideoActivity, the track posts for adverts, and TextViewMultilineEllipse's cut on its own.
 */
package cn.garmevio.InterPhoto.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.ad.VideoActivity;
import cn.garmevio.InterPhoto.ad.WebADActivity;
import cn.garmevio.InterPhoto.programa.model.Gather;
import cn.garmevio.InterPhoto.programa.service.ProgramaService;
import cn.garmevio.InterPhoto.subject.SubjectActivity;
import cn.garmevio.InterPhoto.subpages.SubpagesActivity;
import cn.garmevio.InterPhoto.util.TextViewMultilineEllipse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Catalogue;

/** The articles of a section (SubjectActivity) and the adverts among them. */
public class SubjectTest extends AppTest {

	/** SubjectActivity as ProgramaActivity opens it on section k (0-based) of the newest issue, showing its first article. */
	private static Activity section(int k) throws Exception {
		// The newest monthly cover's text res is the URL of that issue's sections.
		return section(Lists.newestCover(true).getText().getRes(), k);
	}

	/** The same for section k of the issue whose sections are at res. */
	private static Activity section(String res, int k) throws Exception {
		// get(k) throws IndexOutOfBoundsException when the issue has fewer than k + 1 sections.
		Gather section = new ProgramaService(RuntimeEnvironment.getApplication()).getPrograma(res).getGathers().get(k);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class);
		intent.putExtra("gather_obj", section);
		Activity subject = open(intent);
		View progress = subject.findViewById(R.id.progressbar);
		// A tag on the more button is taken as the sign that the first article has been bound to
		// the screen.
		waitFor(() -> progress.getVisibility() == View.GONE && subject.findViewById(R.id.more).getTag() != null);
		return subject;
	}

	private static String title(Activity subject) {
		return subject.<TextView>findViewById(R.id.subject_title).getText().toString();
	}

	/** The info view that SubjectActivity adds to the bottom bar, below the title. */
	private static TextView info(Activity subject) {
		return (TextView) subject.<ViewGroup>findViewById(R.id.bottom_bar).getChildAt(1);
	}

	/** A tap, then the frames until the gallery has moved. */
	private static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void menu(Activity subject, int id) {
		// clickMenuItem calls the activity's options item handler with this id, and the looper is
		// then idled as tap does.
		shadowOf(subject).clickMenuItem(id);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheArticlesAndOpensTheirPages() throws Exception {
		Activity subject = section(0);
		assertEquals("封面故事", subject.<TextView>findViewById(R.id.title).getText().toString());
		Gallery gallery = subject.findViewById(R.id.image);
		// Section 0 of the newest issue holds four articles, the first being 冬日的海岸线.
		assertEquals(4, gallery.getCount());
		waitFor(() -> ((ImageView) gallery.getSelectedView()).getDrawable() instanceof BitmapDrawable);
		// The selected picture is a decoded bitmap 600 pixels high.
		assertEquals(600, ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap().getHeight());
		assertEquals("冬日的海岸线", title(subject));
		String full = standIn.catalogue().article(3611).info, shown = info(subject).getText().toString();
		// The info is cut to three lines ending in " .... ". Stripping those six characters must
		// leave a prefix of article 3611's full info.
		assertTrue(shown, shown.endsWith(" .... ") && full.startsWith(shown.substring(0, shown.length() - 6)));
		assertEquals(3, info(subject).getLineCount());

		tap(subject.findViewById(R.id.next_subject));
		assertEquals("雪原上的光", title(subject));
		// Article 3612's info fits, so it is shown whole with no ellipsis.
		assertEquals(standIn.catalogue().article(3612).info, info(subject).getText().toString());
		subject.findViewById(R.id.more).performClick();
		Intent pages = waitForStart(subject);
		assertEquals(SubpagesActivity.class.getName(), pages.getComponent().getClassName());
		assertEquals("雪原上的光", ((cn.garmevio.InterPhoto.subject.model.Gather) pages.getSerializableExtra("gather_obj")).getText().getLabel());
		// SubpagesActivity gets both the article (subject model Gather) and its section (programa
		// model Gather) as Serializable extras.
		assertEquals("封面故事", ((Gather) pages.getSerializableExtra("pgather_obj")).getText().getLabel());
		// A click on the bottom bar opens the same article pages as the more button.
		subject.findViewById(R.id.bottom_bar).performClick();
		assertEquals("雪原上的光", ((cn.garmevio.InterPhoto.subject.model.Gather) waitForStart(subject).getSerializableExtra("gather_obj")).getText().getLabel());
	}

	@Test
	public void preAndNextStopAtTheFirstAndLastArticle() throws Exception {
		Activity subject = section(0);
		View pre = subject.findViewById(R.id.pre_subject), next = subject.findViewById(R.id.next_subject);
		assertFalse(pre.isEnabled());
		assertTrue(next.isEnabled());
		// The menu item is clicked even though the pre button is disabled, so the screen itself
		// must keep the position in range.
		shadowOf(subject).clickMenuItem(R.id.subject_menu_pre);
		assertEquals(0, subject.<Gallery>findViewById(R.id.image).getSelectedItemPosition()); // no -1 asked for
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("冬日的海岸线", title(subject));

		tap(next);
		assertTrue(pre.isEnabled() && next.isEnabled());
		// From the second article, two menu nexts reach the fourth and last article, 夜航, where
		// next is disabled; a third menu next leaves it there.
		menu(subject, R.id.subject_menu_next);
		menu(subject, R.id.subject_menu_next);
		assertEquals("夜航", title(subject));
		assertTrue(pre.isEnabled());
		assertFalse(next.isEnabled());
		menu(subject, R.id.subject_menu_next);
		assertEquals("夜航", title(subject));

		// From 夜航, one menu pre and two taps on pre walk back through 老城的黄昏 to the first article,
		// which disables pre again.
		menu(subject, R.id.subject_menu_pre);
		assertEquals("老城的黄昏", title(subject));
		tap(pre);
		tap(pre);
		assertEquals("冬日的海岸线", title(subject));
		assertFalse(pre.isEnabled());
		// The info menu item opens the pages of the article shown now.
		menu(subject, R.id.subject_menu_info);
		Intent pages = waitForStart(subject);
		assertEquals(SubpagesActivity.class.getName(), pages.getComponent().getClassName());
		assertEquals("冬日的海岸线", ((cn.garmevio.InterPhoto.subject.model.Gather) pages.getSerializableExtra("gather_obj")).getText().getLabel());
	}

	@Test
	public void advertsAreTrackedAndOpenTheirPageOrVideo() throws Exception {
		// In section 1, two nexts reach the web advert 冬季器材展, and three more reach the video
		// advert 新镜头发布.
		Activity subject = section(1);
		View next = subject.findViewById(R.id.next_subject), more = subject.findViewById(R.id.more);
		tap(next);
		tap(next);
		assertEquals("冬季器材展", title(subject));
		// more on a web advert opens WebADActivity on the ADVERTS page and sends a track post with
		// ad 3625; the video advert's post is expected second.
		more.performClick();
		Intent web = waitForStart(subject);
		assertEquals(WebADActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Catalogue.ADVERTS + "page.html", web.getStringExtra("adWebUrl"));
		waitFor(() -> standIn.arrivals("track").size() == 1);
		assertEquals("3625", standIn.arrivals("track").get(0).fields.get("ad"));

		tap(next);
		tap(next);
		tap(next);
		assertEquals("新镜头发布", title(subject));
		more.performClick();
		Intent video = waitForStart(subject);
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(Catalogue.ADVERTS + "video.mp4", video.getStringExtra("AD_URL"));
		waitFor(() -> standIn.arrivals("track").size() == 2);
		assertEquals("3626", standIn.arrivals("track").get(1).fields.get("ad"));
	}

	@Test
	public void anArticleWithoutAPictureLoadsWithTheOthers() throws Exception {
		// Section 2 of issue 35, opened from its sections URL, has an article at position 2 whose
		// image src is null.
		Activity subject = section(Catalogue.MAGAZINE + "get_mgz_class.php?isbn=35", 2);
		Gallery gallery = subject.findViewById(R.id.image);
		assertEquals(4, gallery.getCount());
		assertNull(((cn.garmevio.InterPhoto.subject.model.Gather) gallery.getItemAtPosition(2)).getImage().getSrc());
		tap(subject.findViewById(R.id.next_subject));
		tap(subject.findViewById(R.id.next_subject));
		// Stepping across that article still works: two nexts reach 黑白的语言.
		assertEquals("黑白的语言", title(subject));
	}

	/** The cut falls after the last allowed line, a line break ending a line, and the "more" string follows the ellipsis. */
	@Test
	public void infoIsCutAfterItsLastLine() {
		// The view is built without an activity and measured by hand at an exact width of 300
		// pixels with unlimited height.
		TextViewMultilineEllipse info = new TextViewMultilineEllipse(RuntimeEnvironment.getApplication());
		info.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		info.setMaxLines(3);
		info.setEllipsis(" .... ");
		info.setEllipsisMore("更多");
		int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		info.setText("一\n二\n三");
		info.measure(width, height);
		// Three lines fit the three allowed, so the text is left as it is.
		assertEquals("一\n二\n三", info.getText().toString());
		info.setText("一\n二\n三\n四");
		info.measure(width, height);
		// With four lines the cut comes after 三, the ellipsis and the more string 更多 follow it,
		// and 四 is dropped.
		assertEquals("一\n二\n三 .... 更多", info.getText().toString());
	}
}

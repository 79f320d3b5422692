/*
 * Drives the weekly issue screen. It opens ZhoukanActivity with the newest cover and the isbn cut
 * from that cover's image res, and waits until all seven rows and their pictures are there. It
 * then checks each row's texts against the catalogue, and checks that tapping rows starts the
 * article pages, a web advert or a video advert, each advert leaving one track arrival. A second
 * test feeds XmlPaser a hand-built issue to pin down when a text item becomes the title of the
 * picture after it.
 */
package cn.garmevio.InterPhoto.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.ad.VideoActivity;
import cn.garmevio.InterPhoto.ad.WebADActivity;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.subpages.SubpagesActivity;
import cn.garmevio.InterPhoto.zhoukan.ZhoukanActivity;
import cn.garmevio.InterPhoto.zhoukan.model.Zhoukan;
import cn.garmevio.InterPhoto.zhoukan.util.XmlPaser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Catalogue.Article;

/** A weekly issue (ZhoukanActivity), opened from its cover; a screen tall enough for the whole list. */
@Config(qualifiers = "h800dp")
public class ZhoukanTest extends AppTest {

	/**
	 * Gives null for INVISIBLE as well as GONE. Comparing against a catalogue field therefore
	 * expects the view to be hidden exactly when that field is null, and shown with equal text
	 * otherwise.
	 */
	private static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void listsTheIssueAndOpensArticlesAndAdverts() {
		Gather cover = Lists.newestCover(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhoukanActivity.class).putExtra("gather_obj", cover);
		String res = cover.getImage().getRes();
		// Takes everything after the first "?isbn=" in the res. Without the marker, indexOf gives
		// -1 and the substring would start at index 5 (-1 + 6), so the cover's res must carry it.
		intent.putExtra("isbn", res.substring(res.indexOf("?isbn=") + "?isbn=".length()));
		Activity weekly = open(intent);
		assertEquals("印象周刊 周刊·城市光影", weekly.<TextView>findViewById(R.id.tab02_title).getText().toString());
		ListView list = weekly.findViewById(R.id.listview);
		// getChildCount counts only rows laid out on screen, which is why the class asks for an
		// 800dp-tall screen. The wait also covers the image_icon pictures, so rows are read only
		// once both conditions hold.
		waitFor(() -> list.getChildCount() == 7 && Lists.picturesIn(list, R.id.image_icon, 600));
		// The rows follow this order, not id order: 7306 sits third. So row 2 is 7306 and row 3 is
		// 7303, which the clicks below rely on.
		int[] order = { 7301, 7302, 7306, 7303, 7304, 7305, 7307 };
		for (int i = 0; i < order.length; i++) {
			View row = list.getChildAt(i);
			Article item = standIn.catalogue().article(order[i]);
			assertEquals(item.heading, text(row, R.id.title_top));
			assertEquals(item.title, text(row, R.id.title));
			assertEquals(item.info, text(row, R.id.info));
		}

		// Row 3 is 7303, an ordinary article, so its click starts SubpagesActivity with that
		// article's pages URL and title.
		list.getChildAt(3).findViewById(R.id.item_layout).performClick();
		Intent pages = waitForStart(weekly);
		assertEquals(SubpagesActivity.class.getName(), pages.getComponent().getClassName());
		assertEquals(standIn.catalogue().article(7303).pagesUrl(), pages.getStringExtra("subpages_res"));
		assertEquals(standIn.catalogue().article(7303).title, pages.getStringExtra("subpages_title"));

		// Row 2 is 7306, whose advert opens in WebADActivity with its adurl as adWebUrl.
		list.getChildAt(2).findViewById(R.id.item_layout).performClick();
		Intent web = waitForStart(weekly);
		assertEquals(WebADActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(standIn.catalogue().article(7306).adurl, web.getStringExtra("adWebUrl"));
		// The count must reach exactly 1 before the next advert is clicked, so the later wait for
		// 2 can only be met by 7307's request.
		waitFor(() -> standIn.arrivals("track").size() == 1);
		assertEquals("7306", standIn.arrivals("track").get(0).fields.get("ad"));
		// Row 6 is 7307, a video advert: it starts VideoActivity with AD_URL and adds the second
		// track arrival.
		list.getChildAt(6).findViewById(R.id.item_layout).performClick();
		Intent video = waitForStart(weekly);
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(standIn.catalogue().article(7307).adurl, video.getStringExtra("AD_URL"));
		waitFor(() -> standIn.arrivals("track").size() == 2);
		assertEquals("7307", standIn.arrivals("track").get(1).fields.get("ad"));

		// The back-to-cover button finishes this activity at once; no further start is looked for.
		weekly.findViewById(R.id.to_cover_main).performClick();
		assertTrue(weekly.isFinishing());
	}

	/** A text item is a heading for the next picture only with exactly three attributes and an all-digit sublabel. */
	@Test
	public void headingsNeedThreeAttributesAndDigits() throws Exception {
		// This trailing text item carries eight attributes, so it can never be a heading; gathers
		// 1 to 3 must keep it as their text, with label L.
		String text = "<item type=\"text\" label=\"L\" sublabel=\"S\" ad=\"0\" adtype=\"\" adurl=\"\" adtongji=\"\"/>";
		String picture = "<item type=\"image\" src=\"http://img-m.example/pic/page/1.jpg\" res=\"\"/>";
		// Gather 0 has the only valid heading: exactly type, label and sublabel, with sublabel 9.
		// Gather 1 has no heading, gather 2's sublabel is not all digits, and gather 3 adds a
		// fourth attribute, so those three pictures get an empty title.
		String xml = "<zine><status code=\"0000\"/><isbn>9</isbn><title>T</title><image></image><pubdate></pubdate>"
				+ "<gather><item type=\"text\" label=\"甲\" sublabel=\"9\"/>" + picture + text + "</gather>"
				+ "<gather>" + picture + text + "</gather>"
				+ "<gather><item type=\"text\" label=\"乙\" sublabel=\"第9期\"/>" + picture + text + "</gather>"
				+ "<gather><item type=\"text\" label=\"丙\" sublabel=\"9\" ad=\"0\"/>" + picture + text + "</gather></zine>";
		// The bytes are encoded as UTF-8 so the labels compare equal after parsing.
		Zhoukan weekly = XmlPaser.paser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals(4, weekly.getGather().size());
		assertEquals("甲", weekly.getGather().get(0).getImage().getTitle());
		// Gather 0 is left out here: only gathers 1 to 3 are asserted to carry the L text item.
		for (int i = 1; i < 4; i++) {
			assertEquals("", weekly.getGather().get(i).getImage().getTitle());
			assertEquals("L", weekly.getGather().get(i).getText().getLabel());
		}
	}
}

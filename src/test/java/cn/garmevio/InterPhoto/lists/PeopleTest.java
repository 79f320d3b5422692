package cn.garmevio.InterPhoto.lists;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.AppTest;
import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.people.model.People;
import cn.garmevio.InterPhoto.people.util.XmlPaser;
import cn.garmevio.InterPhoto.subpages.SubpagesActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import standin.Catalogue.Article;

/** The people: the tab 人物. */
public class PeopleTest extends AppTest {

	private static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void listsThePeopleWithHeadingsAndOpensTheirPages() {
		Activity people = open(Lists.tab("人物"));
		ListView list = people.findViewById(R.id.listview);
		waitFor(() -> list.getChildCount() == 5 && Lists.picturesIn(list, R.id.image_icon, 90));
		for (int i = 0; i < 5; i++) {
			View row = list.getChildAt(i);
			Article person = standIn.catalogue().article(3691 + i);
			assertEquals(person.heading, text(row, R.id.title_top));
			assertEquals(person.title, text(row, R.id.title));
			assertEquals(person.info, text(row, R.id.info));
		}

		list.getChildAt(3).findViewById(R.id.item_layout).performClick();
		Intent pages = waitForStart(people);
		assertEquals(SubpagesActivity.class.getName(), pages.getComponent().getClassName());
		assertEquals(standIn.catalogue().article(3694).pagesUrl(), pages.getStringExtra("subpages_res"));
		assertEquals("周一鸣", pages.getStringExtra("subpages_title"));
	}

	/** A text item with only a type and a label is a heading for the next picture; one with a sublabel is the person. */
	@Test
	public void headingsAreTextItemsOfTwoAttributes() throws Exception {
		String picture = "<item type=\"image\" src=\"s\" res=\"r\" thumb=\"t\"/>";
		String xml = "<zine><status code=\"0000\"/>"
				+ "<gather><item type=\"text\" label=\"摄影师\"/>" + picture + "<item type=\"text\" label=\"甲\" sublabel=\"a\"/></gather>"
				+ "<gather>" + picture + "<item type=\"text\" label=\"乙\" sublabel=\"b\"/></gather></zine>";
		People people = XmlPaser.paser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals("摄影师", people.getGather().get(0).getImage().getTitle());
		assertEquals("甲", people.getGather().get(0).getText().getLabel());
		assertEquals("", people.getGather().get(1).getImage().getTitle());
		assertEquals("乙", people.getGather().get(1).getText().getLabel());
	}
}

/*
 * Pull-parses a UTF-8 magazine XML stream into a Programa. Single-value tags such as isbn and
 * title are read with nextText straight into the Programa. Each gather element fills a Gather with
 * its image item and its text item, and the Gather is added to a list at its end tag. The status
 * and the gather list are attached to the Programa only at the closing zine tag, so a document
 * without that tag leaves them unset. The stream is closed before returning.
 */
package cn.garmevio.InterPhoto.programa.util;

import android.util.Xml;

import cn.garmevio.InterPhoto.model.Status;
import cn.garmevio.InterPhoto.programa.model.Gather;
import cn.garmevio.InterPhoto.programa.model.Image;
import cn.garmevio.InterPhoto.programa.model.Programa;
import cn.garmevio.InterPhoto.programa.model.Text;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XmlPaser {
	public static Programa paser(InputStream inStream) throws Exception {
		Programa programa = null;
		Status status = null;
		Gather gather = null;
		ArrayList<Gather> gathers = null;
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream, "utf-8");
		int event = xmlPaser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				// Both objects are created at START_DOCUMENT, the parser's first event, which the
				// setters in the START_TAG case depend on.
				programa = new Programa();
				gathers = new ArrayList<Gather>();
				break;
			case XmlPullParser.START_TAG:
				if ("status".equals(xmlPaser.getName())) {
					status = new Status();
					status.setCode(xmlPaser.getAttributeValue(null, "code"));
					status.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					status.setTime(xmlPaser.getAttributeValue(null, "time"));
				}
				if ("isbn".equals(xmlPaser.getName())) {
					// nextText consumes the element text and stops on its end tag, so next() moves
					// past that END_TAG event without the switch seeing it.
					String isbn = xmlPaser.nextText();
					programa.setIsbn(isbn);
				}
				if ("title".equals(xmlPaser.getName())) {
					String title = xmlPaser.nextText();
					programa.setTitle(title);
				}
				if ("image".equals(xmlPaser.getName())) {
					String image = xmlPaser.nextText();
					programa.setImage(image);
				}
				if ("pubdate".equals(xmlPaser.getName())) {
					String pubdate = xmlPaser.nextText();
					programa.setPubdate(pubdate);
				}
				if ("gather".equals(xmlPaser.getName())) {
					gather = new Gather();
				}
				// The type attribute is read without a null check, so every item element needs
				// one. Items must also sit inside a gather, since gather is null elsewhere.
				if ("item".equals(xmlPaser.getName()) && xmlPaser.getAttributeValue(null, "type").equals("image")) {
					Image image = new Image();
					image.setType(xmlPaser.getAttributeValue(null, "type"));
					image.setSrc(xmlPaser.getAttributeValue(null, "src"));
					image.setRes(xmlPaser.getAttributeValue(null, "res"));
					gather.setImage(image);
				}
				if ("item".equals(xmlPaser.getName()) && xmlPaser.getAttributeValue(null, "type").equals("text")) {
					Text text = new Text();
					text.setType(xmlPaser.getAttributeValue(null, "type"));
					text.setLabel(xmlPaser.getAttributeValue(null, "label"));
					text.setRes(xmlPaser.getAttributeValue(null, "res"));
					gather.setText(text);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("gather".equals(xmlPaser.getName())) {
					// Clearing the reference after adding it means each Gather is added once and a
					// later item cannot write into it.
					gathers.add(gather);
					gather = null;
				}
				//解析完毕之后将装载了数据的对象programa，中的gather信息set进去。
				if ("zine".equals(xmlPaser.getName())) {
					programa.setStatus(status);
					programa.setGathers(gathers);
				}
				break;
			}
			event = xmlPaser.next();
		}
		inStream.close();
		return programa;
	}
}

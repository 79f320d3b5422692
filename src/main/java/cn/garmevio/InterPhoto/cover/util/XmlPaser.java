/*
 * Builds a Cover from an XML stream in one forward pass of a pull parser. START_DOCUMENT creates
 * the cover and its gather list, a status tag fills a Status from its attributes, and the text of
 * a total tag goes straight onto the cover. Each gather tag opens a Gather that the item tags
 * after it fill, and the gather is appended to the list at its end tag. The status and the list
 * are attached to the cover only at the closing zine tag, and the input stream is closed after the
 * document ends.
 */
package cn.garmevio.InterPhoto.cover.util;

import android.util.Xml;

import cn.garmevio.InterPhoto.cover.model.Cover;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.cover.model.Image;
import cn.garmevio.InterPhoto.cover.model.Text;
import cn.garmevio.InterPhoto.model.Status;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析封面的xml文件
 */
public class XmlPaser {

	/**
	 * If the document has no zine end tag, the returned cover carries only its total, with no
	 * status or gathers set.
	 */
	public static Cover paser(InputStream inStream) throws Exception {
		Cover cover = null;
		Status status = null;
		ArrayList<Gather> gathers = null;
		Gather gather = null;

		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream, "utf-8");
		int code = xmlPaser.getEventType();

		while (code != XmlPullParser.END_DOCUMENT) {
			switch (code) {
			case XmlPullParser.START_DOCUMENT:
				cover = new Cover();
				gathers = new ArrayList<Gather>();
				break;
			case XmlPullParser.START_TAG:

				if ("status".equals(xmlPaser.getName())) {
					status = new Status();
					status.setCode(xmlPaser.getAttributeValue(null, "code"));
					status.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					status.setTime(xmlPaser.getAttributeValue(null, "time"));
				}

				if ("total".equals(xmlPaser.getName())) {
					// nextText() moves the parser onto the END_TAG of total, so the next() at the
					// bottom of the loop steps past it.
					String total = xmlPaser.nextText();
					cover.setTotal(total);
				}

				if ("gather".equals(xmlPaser.getName())) {
					gather = new Gather();
				}

				// Items write into the gather opened most recently, so they must sit inside a
				// gather element. Each gather holds one image and one text, so a later item of the
				// same type replaces the earlier one.
				if ("item".equals(xmlPaser.getName())
						&& xmlPaser.getAttributeValue(null, "type").equals(
								"image")) {
					Image image = new Image();
					image.setType(xmlPaser.getAttributeValue(null, "type"));
					image.setTime(xmlPaser.getAttributeValue(null, "time"));
					image.setSrc(xmlPaser.getAttributeValue(null, "src"));
					image.setRes(xmlPaser.getAttributeValue(null, "res"));
					image.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					gather.setImage(image);
				}

				if ("item".equals(xmlPaser.getName())
						&& xmlPaser.getAttributeValue(null, "type").equals(
								"text")) {
					Text text = new Text();
					text.setType(xmlPaser.getAttributeValue(null, "type"));
					text.setLabel(xmlPaser.getAttributeValue(null, "label"));
					text.setSublabel(xmlPaser.getAttributeValue(null, "sublabel"));
					text.setRes(xmlPaser.getAttributeValue(null, "res"));
					gather.setText(text);
				}

				break;
			case XmlPullParser.END_TAG:
				if ("gather".equals(xmlPaser.getName())) {
					// Clearing the reference after adding it keeps one gather's items from leaking
					// into the next gather.
					gathers.add(gather);
					gather = null;
				}
				if ("zine".equals(xmlPaser.getName())) {
					cover.setStatus(status);
					cover.setGathers(gathers);
				}
				break;
			}
			code = xmlPaser.next();
		}
		// The stream belongs to the caller but is closed here, so it cannot be read again after
		// parsing.
		inStream.close();
		return cover;
	}
}

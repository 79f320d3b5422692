/*
 * Reads an XML stream with Android's pull parser and builds one SubPages from it. The text of the
 * title, description, image, pubdate, pre-resource and nxt-resource elements is copied into
 * matching fields. A status element's code, alt and time attributes become a Status, and each item
 * element inside gather becomes an Image with five attributes. The Status and the image list are
 * attached only when the closing zine tag is reached.
 */
package cn.garmevio.InterPhoto.subpages.util;

import android.util.Xml;

import cn.garmevio.InterPhoto.model.Status;
import cn.garmevio.InterPhoto.subpages.model.Image;
import cn.garmevio.InterPhoto.subpages.model.SubPages;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @Description subpage的xml文件解析类
 * 
 */

public class SubpagesXmlPaser {
	public static SubPages paser(InputStream inStream) throws Exception {
		SubPages subpages = null;
		Status status = null;
		ArrayList<Image> images = null;
		Image image = null;

		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream, "utf-8");
		int eventType = xmlPaser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// SubPages is created here, at the start of the document, so the setters in the
				// START_TAG branch always have a target.
				subpages = new SubPages();
				break;
			case XmlPullParser.START_TAG:
				if ("status".equals(xmlPaser.getName())) {
					status = new Status();
					status.setCode(xmlPaser.getAttributeValue(null, "code"));
					status.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					status.setTime(xmlPaser.getAttributeValue(null, "time"));
				}
				if ("title".equals(xmlPaser.getName())) {
					// nextText reads the element's text and moves the parser to its end tag, so
					// the END_TAG branch never sees these six elements.
					String title = xmlPaser.nextText();
					subpages.setTitle(title);
				}
				if ("description".equals(xmlPaser.getName())) {
					String description = xmlPaser.nextText();
					subpages.setDescription(description);
				}
				if ("image".equals(xmlPaser.getName())) {
					String imageText = xmlPaser.nextText();
					subpages.setImage(imageText);
				}
				if ("pubdate".equals(xmlPaser.getName())) {
					String pubdate = xmlPaser.nextText();
					subpages.setPubdate(pubdate);
				}
				if ("pre-resource".equals(xmlPaser.getName())) {
					String pre_resource = xmlPaser.nextText();
					subpages.setPre_resource(pre_resource);
				}
				if ("nxt-resource".equals(xmlPaser.getName())) {
					String nxt_resource = xmlPaser.nextText();
					subpages.setNxt_resource(nxt_resource);
				}
				if ("gather".equals(xmlPaser.getName())) {
					// Each gather start tag creates a fresh list, so item elements must come after
					// a gather start tag for images.add below to have a list.
					images = new ArrayList<Image>();
				}
				if ("item".equals(xmlPaser.getName())) {
					image = new Image();
					image.setType(xmlPaser.getAttributeValue(null, "type"));
					image.setTag(xmlPaser.getAttributeValue(null, "tag"));
					image.setSrc(xmlPaser.getAttributeValue(null, "src"));
					image.setTitle(xmlPaser.getAttributeValue(null, "title"));
					image.setAlt(xmlPaser.getAttributeValue(null, "alt"));
				}

				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(xmlPaser.getName())) {
					images.add(image);
					image = null;
				}
				// If the document has no closing zine tag, the returned SubPages carries neither
				// the status nor the images.
				if ("zine".equals(xmlPaser.getName())) {
					subpages.setStatus(status);
					subpages.setImages(images);
				}
				break;
			default:
				break;
			}
			eventType = xmlPaser.next();
		}
		// The stream is closed here after END_DOCUMENT, so callers must not read from it
		// afterwards.
		inStream.close();
		return subpages;
	}
}

/*
 * Pull-parses an issue's XML into a Zhoukan in one pass. Top-level tags fill the issue fields.
 * Each gather start tag creates a ZhoukanGather that the following image and text items fill, and
 * its end tag appends it to the list. Status and the list are attached only at the zine end tag,
 * so a document without one returns a Zhoukan without them.
 */
package cn.garmevio.InterPhoto.zhoukan.util;

import android.util.Xml;

import cn.garmevio.InterPhoto.model.Status;
import cn.garmevio.InterPhoto.zhoukan.model.Zhoukan;
import cn.garmevio.InterPhoto.zhoukan.model.ZhoukanGather;
import cn.garmevio.InterPhoto.zhoukan.model.ZhoukanImage;
import cn.garmevio.InterPhoto.zhoukan.model.ZhoukanText;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XmlPaser {

	public static Zhoukan paser(InputStream inStream) throws Exception {
		Zhoukan yuekan =null ;
		Status status = null;
		ArrayList<ZhoukanGather> gathers = null;
		ZhoukanGather gather = null;
		boolean count = false;//一段xml
		// Carries a header label from a header text item to the next image item.
		String title = null;//大标题Tag
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream, "utf-8");
		int eventType = xmlPaser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
//			文档开始
			
			case XmlPullParser.START_DOCUMENT:
				yuekan = new Zhoukan();
				gathers = new ArrayList<ZhoukanGather>();
				break;
//			如果是起始标记
			case XmlPullParser.START_TAG:
				if ("status".equals(xmlPaser.getName())) {
					status = new Status();
					status.setCode(xmlPaser.getAttributeValue(null, "code"));
					status.setAlt(xmlPaser.getAttributeValue(null, "alt"));
					status.setTime(xmlPaser.getAttributeValue(null, "time"));
				}
				if ("isbn".equals(xmlPaser.getName())) {
					// nextText reads the element's text and leaves the parser on its end tag.
					String isbn = xmlPaser.nextText();
					yuekan.setIsbn(isbn);
				}
				if ("title".equals(xmlPaser.getName())) {
					String yuekantitle = xmlPaser.nextText();
					yuekan.setTitle(yuekantitle);
				}
				if ("image".equals(xmlPaser.getName())) {
					String imageUrl = xmlPaser.nextText();
					yuekan.setImage(imageUrl);
				}
				if ("pubdate".equals(xmlPaser.getName())) {
					String pubdate = xmlPaser.nextText();
					yuekan.setPubdate(pubdate);
				}
				if ("gather".equals(xmlPaser.getName())) {
					// Replaces the previous gather, so items fill only the most recently opened
					// gather.
					gather = new ZhoukanGather();
					if (count) {
						count = false;
					} else {
						count = true;
					}
				}
				// A text item with exactly three attributes and an all-digit sublabel is a header.
				// For example, sublabel "3" matches and "3a" does not.
				if ("item".equals(xmlPaser.getName()) && xmlPaser.getAttributeValue(null, "type").equals("text") && xmlPaser.getAttributeCount() == 3) {
					String mySublabel = xmlPaser.getAttributeValue(null, "sublabel");
					// 纯数字的sublabel表示该项是大标题
					if( mySublabel.matches("[\\d]*") ){
						title = xmlPaser.getAttributeValue(null, "label");
					}
				}
				if ("item".equals(xmlPaser.getName()) &&  xmlPaser.getAttributeValue(null, "type").equals("image")) {
					ZhoukanImage image = new ZhoukanImage();
					image.setType(xmlPaser.getAttributeValue(null, "type"));
					image.setSrc(xmlPaser.getAttributeValue(null, "src"));
					image.setRes(xmlPaser.getAttributeValue(null, "res"));
					image.setTitle(title);
					// Reset so the header attaches only to the first image after it.
					title = "";
					gather.setImage(image);
				}
				// Any text item with more than two attributes becomes the gather's text, headers
				// included. Ad attributes that are absent come back as null.
				if ("item".equals(xmlPaser.getName()) &&  xmlPaser.getAttributeValue(null, "type").equals("text") && xmlPaser.getAttributeCount() > 2) {
					ZhoukanText text = new ZhoukanText();
					text.setType(xmlPaser.getAttributeValue(null, "type"));
					text.setLabel(xmlPaser.getAttributeValue(null, "label"));
					text.setSublabel(xmlPaser.getAttributeValue(null, "sublabel"));
					// 添加广告项
					text.setAd(xmlPaser.getAttributeValue(null, "ad"));
					text.setAdtype(xmlPaser.getAttributeValue(null, "adtype"));
					text.setAdurl(xmlPaser.getAttributeValue(null, "adurl"));
					text.setAdtongji(xmlPaser.getAttributeValue(null, "adtongji"));
					gather.setText(text);
				}
				
				break;
				
//			如果是结束
			case XmlPullParser.END_TAG:
				if ("gather".equals(xmlPaser.getName())) {
					// A gather joins the list only when its end tag is reached.
					if (gather != null){
						gathers.add(gather);
					}
					gather = null;
				}
				if ("zine".equals(xmlPaser.getName())) {
					yuekan.setStatus(status);
					yuekan.setGather(gathers);
				}
				break;
			default:
				break;
			}
			// Advances one event; the loop ends at END_DOCUMENT.
			eventType = xmlPaser.next();
		}
		inStream.close();
		return yuekan;
	}
}

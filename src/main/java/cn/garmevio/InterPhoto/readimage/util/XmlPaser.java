/*
 * Streams an XML document through a pull parser, taking code, alt and time from a "status" tag and
 * building one ReadImageItem per "item" tag. The status and item list are attached to the result
 * only when the closing "zine" tag is reached. The stream is closed here after END_DOCUMENT; if
 * parsing throws, the caller must close it.
 */
package cn.garmevio.InterPhoto.readimage.util;

import android.util.Xml;

import cn.garmevio.InterPhoto.model.Status;
import cn.garmevio.InterPhoto.readimage.model.ReadImage;
import cn.garmevio.InterPhoto.readimage.model.ReadImageItem;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用于解析读图广告的模型
 */
public class XmlPaser
{
	public static ReadImage paser(InputStream inStream) throws Exception
	{
		// Stays null until START_DOCUMENT is seen.
		ReadImage readImaeg = null;
		
		Status status = null;
		ArrayList<ReadImageItem> gathers = null;
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream, "utf-8");
		int event = xmlPaser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT)
		{
			switch (event)
			{
				case XmlPullParser.START_DOCUMENT:

					// START_DOCUMENT is the first event after setInput, so the result and list
					// exist before any tag arrives.
					readImaeg = new ReadImage();
					gathers = new ArrayList<ReadImageItem>();

					break;
				case XmlPullParser.START_TAG:

					if ("status".equals(xmlPaser.getName()))
					{
						// A later status tag replaces the earlier one.
						status = new Status();
						status.setCode(xmlPaser.getAttributeValue(null, "code"));
						status.setAlt(xmlPaser.getAttributeValue(null, "alt"));
						status.setTime(xmlPaser.getAttributeValue(null, "time"));
					}

					
					if ("item".equals(xmlPaser.getName()))
					{

						ReadImageItem image = new ReadImageItem();
						// Attributes are read by name with no namespace; a missing attribute
						// leaves that field null.
						image.setType(xmlPaser.getAttributeValue(null, "type"));
						image.setAlt(xmlPaser.getAttributeValue(null, "alt"));
						image.setRes(xmlPaser.getAttributeValue(null, "res"));
						image.setTag(xmlPaser.getAttributeValue(null, "tag"));
						image.setThumb(xmlPaser.getAttributeValue(null, "thumb"));
						image.setTitle(xmlPaser.getAttributeValue(null, "title"));

						gathers.add(image);
					}

					break;
				case XmlPullParser.END_TAG:

					// For "<zine><status code='1'/><item thumb='t'/></zine>", this sets that
					// status and a one-item list; without a closing zine tag both stay null in the
					// returned object.
					if ("zine".equals(xmlPaser.getName()))
					{
						readImaeg.setStatus(status);
						readImaeg.setReadImages(gathers);
					}

					break;
			}
			event = xmlPaser.next();
		}

		// Reached only when parsing finishes normally.
		inStream.close();
		return readImaeg;
	}
}

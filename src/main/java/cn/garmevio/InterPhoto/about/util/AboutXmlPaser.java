/*
 * Reads XML from an input stream with Android's pull parser and turns it into model values.
 * paserFriendApp builds a FriendApp that holds a result, a total and a list of AppLink entries.
 * paserScore returns only the text of the first result element. Both methods walk the parser
 * events until END_DOCUMENT and read leaf elements with nextText.
 */
package cn.garmevio.InterPhoto.about.util;

import android.util.Xml;

import cn.garmevio.InterPhoto.about.model.AppLink;
import cn.garmevio.InterPhoto.about.model.FriendApp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AboutXmlPaser {
	
	/**
	 * 解析返回结果的xml
	 * @throws Exception
	 */
	public static FriendApp paserFriendApp(InputStream inStream) throws Exception{
		FriendApp mFriendApp = null;
		AppLink appLink = null;
		List<AppLink> appLinks = null;
		XmlPullParser xmlPaser = Xml.newPullParser();
		xmlPaser.setInput(inStream, "utf-8");
		
		int eventType = xmlPaser.getEventType();
		
		while(eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created at START_DOCUMENT, the first event the parser reports, so
				// the returned FriendApp has a list even when no app-link element appears.
				mFriendApp = new FriendApp();
				appLinks = new ArrayList<AppLink>();
				break;
			case XmlPullParser.START_TAG:
				if("result".equals(xmlPaser.getName()))
					mFriendApp.setResult(xmlPaser.nextText());
				if("total".equals(xmlPaser.getName()))
					mFriendApp.setTotal(xmlPaser.nextText());
				if("app-link".equals(xmlPaser.getName()))
					appLink = new AppLink();
				// name, image and link are read only while an app-link is open, and the same tags
				// elsewhere are ignored; for example,
				// <app-link><name>A</name><link>L</link></app-link> yields one AppLink with name
				// A, link L and no image.
				if(appLink != null) {
					if("name".equals(xmlPaser.getName()))
						appLink.setName(xmlPaser.nextText());
					if("image".equals(xmlPaser.getName()))
						appLink.setImage(xmlPaser.nextText());
					if("link".equals(xmlPaser.getName()))
						appLink.setLink(xmlPaser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// nextText consumes each leaf's END_TAG, so the closing app-link tags reach this
				// branch; each one appends the entry and resets appLink so that later leaves are
				// not attached to it.
				if("app-link".equals(xmlPaser.getName())) {
					appLinks.add(appLink);
					appLink = null;
				}
				break;
			}
			eventType = xmlPaser.next();
		}
		mFriendApp.setAppLinks(appLinks);
		inStream.close();
		return mFriendApp;
	}
	
	
	
	/**
	 * 解析服务器返回的结果
	 * @throws Exception
	 */
	public static String paserScore(InputStream inStream)throws Exception
	{
		XmlPullParser xmlPullParser=Xml.newPullParser();
		xmlPullParser.setInput(inStream, "utf-8");
		int eventType=xmlPullParser.getEventType();
		while(eventType!=XmlPullParser.END_DOCUMENT)
		{
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if("result".equals(xmlPullParser.getName()))
				{
					// Returns at the first result element; if the document has none, the loop ends
					// and null is returned.
					return xmlPullParser.nextText();
				}
				break;
			}
			eventType=xmlPullParser.next();
		}
		inStream.close();
		return null;
	}

}

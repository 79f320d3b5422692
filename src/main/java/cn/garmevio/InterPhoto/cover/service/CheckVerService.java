/*
 * Asks the update-check endpoint about a version and turns its XML reply into a CheckVerData.
 * getCheckVerData builds the URL, opens it through UrlConnectionUtil, and passes the stream to
 * parseXml, which walks the pull-parser events.
 */
package cn.garmevio.InterPhoto.cover.service;

import android.util.Xml;

import cn.garmevio.InterPhoto.cover.model.CheckVerData;
import cn.garmevio.InterPhoto.util.UrlConnectionUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class CheckVerService {
	
	/**
	 * 版本检测
	 * @param ver
	 * @return
	 * @throws Exception 
	 */
	public CheckVerData getCheckVerData(String ver) throws Exception{
		// The base path already ends in "&", so adding "vid=" and then ver gives a URL such as
		// "...cid=interphoto_android&vid=1.2".
		String path = "http://img-m.example/myapp/mtmpfile/food_iphone/update_check.php?cid=interphoto_android&";
		StringBuilder sBuilder = new StringBuilder(path);
		sBuilder.append("vid=");
		sBuilder.append(ver);
		String checkVerPath = sBuilder.toString();
		InputStream inputStream = UrlConnectionUtil.get(checkVerPath);
		try {
			return parseXml(inputStream);
		} finally {
			// parseXml closes it only when it reads to the end.
			inputStream.close();
		}
	}
	
	/**
	 * 解析版本检测xml流
	 * @param inputStream
	 * @return
	 * @throws Exception 
	 */
	private CheckVerData parseXml(InputStream inputStream) throws Exception{
		CheckVerData checkVerData = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream,"UTF-8");
		int type = parser.getEventType();
			while(type != XmlPullParser.END_DOCUMENT){
				switch(type){
				case XmlPullParser.START_TAG:
					// An "info" start tag creates a new CheckVerData, and update, version and
					// app_url are recorded only after one has been seen. A later "info" tag
					// replaces the earlier object, so the last info block wins; with no info tag
					// the method returns null.
					if("info".equals(parser.getName())){
						checkVerData = new CheckVerData();
					}
					if(checkVerData !=null){
						if("update".equals(parser.getName())){
							// nextText returns the element's text and leaves the parser on its end
							// tag, which the next() call below then moves past.
							checkVerData.setUpdate(parser.nextText());
						}
						if("version".equals(parser.getName())){
							checkVerData.setVersion(parser.nextText());
						}
						if("app_url".equals(parser.getName())){
							checkVerData.setAppUrl(parser.nextText());
						}
					}
					break;
				}
				type = parser.next();
			}
			inputStream.close();
			return checkVerData;
		}
}

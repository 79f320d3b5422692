/*
 * Changes a Sina binding by sending a GET to change_bind_account.php and turning the XML reply
 * into a BindChangeData. getBindChangeData builds the parameter map, has UrlMatchUtil join it to
 * the path, fetches the stream through HttpManager, then hands it to parseXML.
 */
package cn.garmevio.InterPhoto.poco_share_to.xauth4sina;

import android.util.Xml;

import cn.garmevio.InterPhoto.poco_share_to.utils.HttpManager;
import cn.garmevio.InterPhoto.poco_share_to.utils.UrlMatchUtil;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用于绑定操作的接口。
 *
 */
public class BindChangeService {
	
	public static BindChangeData getBindChangeData(String session, String pocoKey, String pocoSecret, boolean isName) throws Exception{
		String path = "mypoco/mtmpfile/MobileAPI/User/change_bind_account.php?";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", session);
		// isName picks the key for pocoKey: "name" when true, "uid" when false, so exactly one of
		// the two is sent.
		if(isName){
			params.put("name", pocoKey);
		}else {
			params.put("uid", pocoKey);
		}
	    params.put("pass", pocoSecret);
	    params.put("ctype", "InterPhoto");
	    params.put("partner", "sina");
		path = UrlMatchUtil.matchUrl(path, params);
		InputStream pocoInputStream = HttpManager.executeGet(path);
		try {
			return parseXML(pocoInputStream, "UTF-8");
		} finally {
			// parseXML closes it only at </xml>.
			pocoInputStream.close();
		}
	}
		
	/**
	 * 解析获得的XML文件。
	 */
	private static BindChangeData parseXML(InputStream pocoInputStream, String charSet) throws Exception{
		// Tags are read only after an <xml> start tag creates the result; the null check skips any
		// element that comes before it.
		BindChangeData pocoData = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(pocoInputStream, charSet);
		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				// A second <xml> start tag would replace the object, dropping fields already read.
				if("xml".equals(parser.getName())){
					pocoData = new BindChangeData();
				}
				if(pocoData == null){
					break;
				}
				if("result".equals(parser.getName())){
					// nextText leaves the parser on this element's end tag, so the parser.next()
					// at the bottom of the loop resumes after it.
					pocoData.setResult(parser.nextText());
				}				
				if("message".equals(parser.getName())){
					pocoData.setMessage(parser.nextText());
				}
				if("poco-id".equals(parser.getName())){
					pocoData.setPocoId(parser.nextText());
				}
				if("pass".equals(parser.getName())){
					pocoData.setPass(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if("xml".equals(parser.getName())){
					// The object is returned at </xml>, so an element that follows it in the
					// document is never read.
					pocoInputStream.close();
					return pocoData;
				}
				break;
			}
			eventType = parser.next();
		}
		// Reached only when the document ends without </xml>; callers get null instead of a
		// partial object.
		return null;
	}
}

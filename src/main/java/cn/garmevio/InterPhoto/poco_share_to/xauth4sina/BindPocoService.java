/*
 * Creates a Sina binding by sending a GET to create_bind_account.php and parsing the XML reply
 * into a BindPocoData. getBindPocoData sends the session, token and secret every time, adds the
 * optional values, and then passes the stream from HttpManager to parseXML, which fills the object
 * between <xml> and </xml>.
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
public class BindPocoService {
	
	/**
	 * userName, passWord and pocoId are optional: a null value leaves out its key (sname, spass,
	 * pocoid) instead of sending an empty one.
	 */
	public static BindPocoData getBindPocoData(String session, String token, String secret, 
			String userName, String passWord, String pocoId) throws Exception{
		String path = "mypoco/mtmpfile/MobileAPI/User/create_bind_account.php?";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sid", session);
		params.put("token", token);
		params.put("secret", secret);
		if(userName != null){
			params.put("sname", userName);
		}
		if(passWord != null){
			params.put("spass", passWord);
		}
	    params.put("ctype", "InterPhoto");
	    params.put("partner", "sina");
	    // ctype, partner and atype are fixed values, so every request from this method carries the
	    // same three.
	    params.put("atype", "xauth");
	    if(pocoId != null){
	    	params.put("pocoid", pocoId);
	    }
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
	private static BindPocoData parseXML(InputStream pocoInputStream, String charSet) throws Exception{
		// For a reply such as <xml><result>..</result><is-binding>..</is-binding></xml>, the
		// result and isBinding fields are filled while pocoId and passWord stay null.
		BindPocoData pocoData = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(pocoInputStream, charSet);
		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				if("xml".equals(parser.getName())){
					pocoData = new BindPocoData();
				}
				if(pocoData == null){
					break;
				}
				// These are separate ifs rather than else-ifs, but since a tag has one name, at
				// most one setter runs for each element.
				if("result".equals(parser.getName())){
					pocoData.setResult(parser.nextText());
				}				
				if("poco-id".equals(parser.getName())){
					pocoData.setPocoId(parser.nextText());
				}
				if("pass".equals(parser.getName())){
					pocoData.setPassWord(parser.nextText());
				}
				if("is-binding".equals(parser.getName())){
					pocoData.setIsBinding(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if("xml".equals(parser.getName())){
					pocoInputStream.close();
					return pocoData;
				}
				break;
			}
			eventType = parser.next();
		}
		// Returned only when the document ends without a closing </xml>.
		return null;
	}
}

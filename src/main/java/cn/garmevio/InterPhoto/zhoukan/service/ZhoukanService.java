/*
 * Fetches one issue's catalogue by appending the isbn to a fixed query URL and opening it through
 * UrlConnectionUtil. The response stream goes to XmlPaser, whose Zhoukan is returned. Network and
 * parse errors reach the caller.
 */
package cn.garmevio.InterPhoto.zhoukan.service;

import cn.garmevio.InterPhoto.util.UrlConnectionUtil;
import cn.garmevio.InterPhoto.zhoukan.model.Zhoukan;
import cn.garmevio.InterPhoto.zhoukan.util.XmlPaser;

import java.io.InputStream;

public class ZhoukanService {

	/**
	 * 期刊内容地址，末尾拼接本期期刊的isbn
	 */
	private static String GET_PEOPLE_URL = "http://img-m.photomag.example/mtmpfile/food_iphone/magazine/get_mgz_class_subject.php?isbn=";
	
	public Zhoukan getPeople(String isbn) throws Exception{
		InputStream inStream = UrlConnectionUtil.get(GET_PEOPLE_URL+isbn);
		try {
			return XmlPaser.paser(inStream);
		} finally {
			// The parser closes it only when it reads to the end.
			inStream.close();
		}
	}
	
}

package cn.garmevio.InterPhoto.people.service;

import android.content.Context;
import android.net.Uri;

import cn.garmevio.InterPhoto.people.model.People;
import cn.garmevio.InterPhoto.people.util.XmlPaser;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**  
 * Title: PeopleService.java
 * Description: 人物Service
 */
public class PeopleService {
	
	private Context context;
	
	public PeopleService(Context context) {
		super();
		this.context=context;
	}

	/**图册Url*/
	private static String GET_PEOPLE_URL = "http://img-m.magazine.example/mytmp/mtmpfile/food_iphone/magazine/get_mgz_people_list.php?" +
			"startrecode=0&showrecode=1000&isbn=";
	
	/**  
     * This is 获取人物实体
     */
	public People getPeople(String isbn)throws Exception{
		// Downloads the list XML to a local file and parses it. Download, file or parse failures
		// all propagate as exceptions.
		DownloadImage d=new DownloadImage(context);
		Uri uri = d.download(GET_PEOPLE_URL+isbn);
		// 去掉 "file:" 前缀得到本地路径
		File file = new File(uri.toString().substring(Constant.URL_LENGTH, uri.toString().length()));
		// XmlPaser.paser closes this stream only once it reaches the end of the document.
		InputStream inputStream = new FileInputStream(file); 
		try {
			return XmlPaser.paser(inputStream);
		} finally {
			inputStream.close();
		}
	}
	
	
}

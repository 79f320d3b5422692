/*
 * Downloads the sub-page XML from a URL to a local file with DownloadImage, opens that file and
 * passes the stream to SubpagesXmlPaser, which builds the SubPages. Download and parse errors
 * propagate to the caller, GetSubpagesTask.
 */
package cn.garmevio.InterPhoto.subpages.service;

import android.content.Context;
import android.net.Uri;

import cn.garmevio.InterPhoto.subpages.model.SubPages;
import cn.garmevio.InterPhoto.subpages.util.SubpagesXmlPaser;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 该类用来获取服务端子页面信息，根据解析的xml，生成相应的实体类对象
 */
public class SubpagesService {

	private Context context;

	public SubpagesService(Context context) {
		this.context = context;
	}

	/**
	 * 根据url获取子页面信息
	 * 
	 * @param url
	 * @return SubPages
	 */
	public SubPages getSubpages(String url) throws Exception {

		DownloadImage downloadImage = new DownloadImage(context);
		Uri uri = downloadImage.download(url);
		//去掉uri前面的5个字符，得到本地文件路径
		InputStream inStream = new FileInputStream(new File(uri.toString().substring(Constant.URL_LENGTH,uri.toString().length())));

		// The finally block closes the file whether parsing returns or throws.
		try {
			return SubpagesXmlPaser.paser(inStream);
		} finally {
			// The parser closes it only when it reads to the end.
			inStream.close();
		}

	}
}

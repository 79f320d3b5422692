/*
 * Loads the list of magazine covers. getCover first fetches a short "latest issue" reply and takes
 * the field after the first "|" as the newest sublabel. It then gets the list through
 * DownloadImage and parses the local file it points to with XmlPaser. When the first Gather's
 * sublabel differs from that newest value, the list is fetched from the server again and parsed
 * once more.
 */
package cn.garmevio.InterPhoto.cover.service;

import android.content.Context;
import android.net.Uri;

import cn.garmevio.InterPhoto.cover.model.Cover;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.cover.util.XmlPaser;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.DownloadImage;
import cn.garmevio.InterPhoto.util.UrlConnectionUtil;
import cn.garmevio.InterPhoto.util.UrlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class CoverService {

	private Context context;
	private static final String GET_COVER_URL = "http://img-m.example/myapp/mtmpfile/food_iphone/magazine/get_mgz_list.php";
	private static final String GET_COVER_ZHOUKAN_URL = "http://img-m.example/myapp/mtmpfile/food_iphone/magazine/get_mgz_list.php?week=1";
	private static final String GET_NEW = "http://img-m.example/myapp/mtmpfile/food_iphone/magazine/get_last_mgz_info.php";

	public CoverService(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 获取封面列表
	 * 
	 * @param startrecode
	 * @param showrecode
	 * @param zhoukan
	 *            0:周刊 1：月刊
	 * @return
	 * @throws Exception
	 */
	public Cover getCover(String startrecode, String showrecode, int zhoukan) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("startrecode", startrecode);
		params.put("showrecode", showrecode);

		InputStream inputStream = null;
		String path = null;
		String sublabel = "";
		// zhoukan 1 uses the full-list URL with startrecode and showrecode as query parameters.
		// Any other value, including 0, uses the weekly URL, which ignores those two parameters.
		if (zhoukan == 1) {
			inputStream = UrlConnectionUtil.get(GET_NEW);
			// The reply is split on "|" and index 1 is kept, so "x|42|y" gives "42". A reply with
			// no "|" makes this index throw ArrayIndexOutOfBoundsException.
			sublabel = inputStream2String(inputStream).split("\\|")[1];
			path = UrlUtil.assembly(GET_COVER_URL, params);
		} else {
			inputStream = UrlConnectionUtil.get(GET_NEW + "?week=1");
			sublabel = inputStream2String(inputStream).split("\\|")[1];
			path = GET_COVER_ZHOUKAN_URL;
		}
		inputStream.close();
		
		DownloadImage downloadImage = new DownloadImage(this.context);
		Uri uri = downloadImage.download(path);		
		
		// The local file path is the Uri string with its first Constant.URL_LENGTH characters
		// removed.
		inputStream = new FileInputStream(new File(uri.toString().substring(Constant.URL_LENGTH, uri.toString().length())));
		Cover cover = null;
		
		// The parser closes the stream only when it reads to the end.
		try {
			cover = XmlPaser.paser(inputStream);
		} finally {
			inputStream.close();
		}
		List<Gather> gatherS = cover.getGathers();
		// Both values must parse as integers or a NumberFormatException leaves getCover. An empty
		// gather list makes get(0) throw.
		int subint = Integer.parseInt(sublabel);
		int curr = Integer.parseInt(gatherS.get(0).getText().getSublabel());
		// cached list is outdated, fetch it again from the server
		if (curr != subint) {
			InputStream inStream = UrlConnectionUtil.get(path);
			try {
				cover = XmlPaser.paser(inStream);
			} finally {
				inStream.close();
			}
		}
		return cover;
	}

	/**
	 * 字节流转字符串
	 * 
	 * @param in
	 * @return
	 */
	public String inputStream2String(InputStream in) throws IOException {
		// Reads until read returns -1, decoding each chunk of up to 1024 bytes with the platform
		// default charset. It does not close the stream; the caller does.
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[1024];
		for (int n; (n = in.read(b)) != -1;) {
			out.append(new String(b, 0, n));
		}
		return out.toString();
	}
}

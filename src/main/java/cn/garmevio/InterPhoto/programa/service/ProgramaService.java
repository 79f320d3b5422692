/*
 * Downloads the resource named by res through DownloadImage, opens the saved file and parses it
 * with XmlPaser into a Programa. The input stream is closed in the finally block even when parsing
 * throws.
 */
package cn.garmevio.InterPhoto.programa.service;

import android.content.Context;
import android.net.Uri;

import cn.garmevio.InterPhoto.programa.model.Programa;
import cn.garmevio.InterPhoto.programa.util.XmlPaser;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ProgramaService {
	Context context;

	public ProgramaService(Context context) {
		this.context = context;
	}

	/**
	 * 开始解析图文刊
	 */
	public Programa getPrograma(String res) throws Exception {
		DownloadImage downloadImage = new DownloadImage(context);
		Uri uri = downloadImage.download(res);
		// The first Constant.URL_LENGTH characters of the returned Uri string are cut off, and the
		// rest is used as the file-system path.
		InputStream inputStream = new FileInputStream(new File(uri.toString().substring(Constant.URL_LENGTH, uri.toString().length())));
		try {
			return XmlPaser.paser(inputStream);
		} finally {
			inputStream.close();
		}
	}
}

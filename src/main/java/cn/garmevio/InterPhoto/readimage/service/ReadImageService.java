/*
 * Downloads a remote XML image list to a local file through DownloadImage, then parses that file
 * with XmlPaser into a ReadImage.
 */
package cn.garmevio.InterPhoto.readimage.service;

import android.content.Context;
import android.net.Uri;

import cn.garmevio.InterPhoto.readimage.model.ReadImage;
import cn.garmevio.InterPhoto.readimage.util.XmlPaser;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 实现本地广告的接口
 */
public class ReadImageService
{
	Context context;
	public ReadImageService(Context context)
	{
		this.context = context;
	}

	public ReadImage getAllImages(String path) throws Exception
	{
		DownloadImage dImage = new DownloadImage(context);
		Uri u = dImage.download(path); 
		// The downloaded location comes back as a "file:" URI; dropping that prefix leaves the
		// filesystem path to open.
		InputStream inputStream = new FileInputStream(new File(u.toString().substring("file:".length(),u.toString().length())));
		ReadImage readImage = null;
		try
		{
			// A parse failure propagates to the caller after the finally block closes the stream.
			readImage = XmlPaser.paser(inputStream);
		}
		finally
		{
			// The parser closes it only when it reads to the end.
			inputStream.close();
		}
		return readImage;
	} 
	
	
}

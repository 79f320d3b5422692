package cn.garmevio.InterPhoto.subject.service;

import android.content.Context;
import android.net.Uri;

import cn.garmevio.InterPhoto.subject.model.Subject;
import cn.garmevio.InterPhoto.subject.util.SubjectXmlPaser;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.DownloadImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 专辑内容加载
 * 
 */
public class SubjectService {
	private Context context;
	public SubjectService(Context context){
		this.context=context;
	}
	/**
	 * 加载专辑内容
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public Subject getSubject(String url)throws Exception{
		// download is expected to return a Uri of the form "file:<path>"; the next line strips
		// that prefix to open the file.
		DownloadImage util = new DownloadImage(context);
		Uri fileuri = util.download(url);
		
		//去掉Uri开头的"file:"得到本地路径
		InputStream inStream=new FileInputStream(new File(fileuri.toString().substring(Constant.URL_LENGTH,fileuri.toString().length())));
		
		// The parser closes inStream only after reaching the end of the document.
		try {
			return SubjectXmlPaser.paser(inStream);
		} finally {
			inStream.close();
		}
	}
	
	/**
	 * 加载专辑图片
	 * 
	 * @param url
	 *            下载路径
	 * @return 返回下载后图片的Uri
	 */
	public Uri getImage(String url) throws Exception {
		Uri uri=null;
		// A null or empty url skips the download and returns null.
		if(url!=null&&!url.equals("")){
		DownloadImage load=new DownloadImage(context);
		uri=load.download(url);
		}
		return uri;
	}
}

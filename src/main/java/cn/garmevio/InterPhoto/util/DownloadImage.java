/*
 * Downloads an image URL into a cache directory, naming the file by the MD5 of the URL so later
 * calls reuse it, and returns a file Uri. Every path returned is also added to the static uriSet,
 * which all instances share.
 */
package cn.garmevio.InterPhoto.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;

/**
 *   下载图片类，可以设置保存路径
 */
public class DownloadImage {
	
	private File cacheDir;
	//保存下载的文件的路径
	public static HashSet<String> uriSet = new HashSet<String>();
	
	
	
	/**
	 * 构造函数，使用内部缓存路径
	 */
	public DownloadImage(Context mContext,int i){
		cacheDir = mContext.getCacheDir();
	}
	
	/**
	 * SAVE_SAPCE, true by default, keeps files in the app cache. False picks an interphoto folder
	 * on external storage when it is mounted, and otherwise falls back to the cache.
	 */
	public DownloadImage(Context mContext){
		boolean isSaveSdcard = mContext.getSharedPreferences(Constant.PREFENCES_NAME, Context.MODE_PRIVATE).getBoolean(Constant.SAVE_SAPCE, true);
		if(isSaveSdcard){
			cacheDir=mContext.getCacheDir();
		}else{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				cacheDir=new File (Environment.getExternalStorageDirectory(), Constant.PREFENCES_NAME);
			}else{
				cacheDir=mContext.getCacheDir();
			}
		}
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
	/**
	 * Returns a file Uri both for a fresh download and for a cached copy. Network, status and
	 * write errors reach the caller as exceptions.
	 */
	public Uri download(String imageurl) throws Exception{
		File downloadFile = new File(cacheDir,MD5Utils.toMD5(imageurl));
		Uri downloadUri = null;
		if(!downloadFile.exists()){
			InputStream is = UrlConnectionUtil.get(imageurl);
			FileOutputStream fos = new FileOutputStream(downloadFile,true);
			try{
				byte[] buffer = new byte[1024];
				int len = -1;
				while((len=is.read(buffer)) != -1){
					fos.write(buffer, 0, len);
				}
			}catch(Exception e){
				// A partial file would be returned as cached by later calls.
				fos.close();
				downloadFile.delete();
				throw e;
			}finally{
				is.close();
				fos.close();
			}
			downloadUri = Uri.fromFile(downloadFile);
			uriSet.add(downloadFile.getAbsolutePath());
		}else{
			downloadUri = Uri.fromFile(downloadFile);
			uriSet.add(downloadFile.getAbsolutePath());
		}
		return downloadUri;
	}
	
	
}

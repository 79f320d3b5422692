/*
 * Adapts a list of Gather objects to a Gallery, giving each position a full-size, center-cropped
 * ImageView on a black background. The view shows the Gather's image once its source names a local
 * cached file. The source is read on every getView call, so rewriting an Image's src and then
 * calling notifyDataSetChanged, as GetImageTask does, is how downloaded pictures appear.
 */
package cn.garmevio.InterPhoto.subject.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.garmevio.InterPhoto.subject.model.Gather;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.StreamTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 专辑页面图片档案适配器
 */
public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
    private ArrayList<Gather> gathers;
    public GalleryAdapter(Context mContext,ArrayList<Gather> gathers){
    	this.mContext=mContext;
    	this.gathers=gathers;
    }
	/**
	 * Reports zero items when the list is null, since the NullPointerException from size() is
	 * caught while i is still 0.
	 */
	public int getCount() {
		int i=0;
		 try{
			 i=gathers.size();
			 return i;
		 }catch(Exception e){
			e.printStackTrace();
			return i;
		 }
	}	
	public Object getItem(int position) {
		Object obj=null;
		try{
			 obj=gathers.get(position);
		}catch(Exception e){
			e.printStackTrace();
			obj=0;
		}
		return obj;
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * The position must be in range, because an index error on the first line here is not caught.
	 * A recycled view is its own tag, so the cast gets back the same ImageView.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		String path=gathers.get(position).getImage().getSrc();
		ImageView iv=null;		
		if(convertView==null){		
			iv = new ImageView(mContext);
			//设置图片的缩放方式
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			//每个Item的宽高填满父容器
			iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			iv.setBackgroundColor(Color.BLACK);
			convertView=iv;
			convertView.setTag(iv);
		}else{
			iv=(ImageView)convertView.getTag();
		}
		// Only sources starting with "file" are loaded, and substring(URL_LENGTH) strips "file:", e.g.
		// "file:/sdcard/a.jpg" gives "/sdcard/a.jpg". Sources still "http…" or "error" show only
		// the black background, a recycled view too.
		iv.setImageDrawable(null);
		if(path!=null&&!path.equals("")&&path.startsWith("file")){
			File cacheFile=new File(path.substring(Constant.URL_LENGTH));
			if(cacheFile.exists()){
				FileInputStream fis=null;
				try {
					fis=new FileInputStream(cacheFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// When the file could not be opened, fis is null, and the fis check below keeps
				// such a file from being deleted.
				Bitmap bitmap=BitmapFactory.decodeStream(fis);
				StreamTools.close(fis);
				if(bitmap!=null){
					iv.setImageBitmap(bitmap);
				}else if(fis!=null){
					//能打开却无法解码的缓存文件直接删除
					cacheFile.delete();
				}
			}
		}
		return iv;
	}
}

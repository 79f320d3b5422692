/*
 * Feeds a Gallery one full-screen, black-backed ImageView per Image in the list it was given. The
 * list is kept by reference, so changes the caller makes to it are what the next getView sees.
 * Each getView call decodes the picture from disk again.
 */
package cn.garmevio.InterPhoto.subpages.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.garmevio.InterPhoto.subpages.model.Image;
import cn.garmevio.InterPhoto.util.Constant;

import java.util.ArrayList;

/**
 * 子页面大图的适配器，每项是一个 ImageView；图片下载完成（src 变为 "file:" 开头）后才显示
 */
public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Image> images;

	public GalleryAdapter(Context mContext, ArrayList<Image> images) {
		this.mContext = mContext;
		this.images = images;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		// A recycled view already has its layout and background, so these are set only on new
		// views.
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			iv.setBackgroundColor(Color.BLACK);
		}
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String src = images.get(position).getSrc();
		Bitmap bitmap = null;
		if (src != null && src.startsWith("file")) {
			// Drops the first Constant.URL_LENGTH characters of src to get the path handed to
			// decodeFile.
			bitmap = BitmapFactory.decodeFile(src.substring(Constant.URL_LENGTH));
		}
		// Setting null when the file isn't ready clears the picture a recycled view showed for
		// another position.
		iv.setImageBitmap(bitmap);
		return iv;
	}
}

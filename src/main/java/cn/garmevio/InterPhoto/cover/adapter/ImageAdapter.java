/*
 * Gallery adapter over a Cover's gathers. Each item is an ImageView that shows the gather's image
 * from a local file once src marks it as downloaded, and a placeholder before that. Views are
 * reused through convertView, but getView decodes the file again on every call because nothing is
 * cached.
 */
package cn.garmevio.InterPhoto.cover.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Cover;
import cn.garmevio.InterPhoto.cover.model.Gather;
import cn.garmevio.InterPhoto.util.Constant;

/**
 * 封面画廊的适配器：封面图片下载完成（src 变为 "file:" 开头）后显示，之前显示占位图
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Source of the item list; getCount and getItem read its gathers on every call rather than
	 * keeping a copy.
	 */
	private Cover cover;

	/**
	 * zhoukan 为 0 时是周刊，1 时是月刊，两者显示方式相同
	 */
	public ImageAdapter(Context mContext, Cover cover, int zhoukan) {
		this.mContext = mContext;
		this.cover = cover;
	}

	public int getCount() {
		return cover.getGathers().size();
	}

	public Object getItem(int position) {
		return cover.getGathers().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps the scale type and layout params set below, so only the picture is
		// replaced.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
					Gallery.LayoutParams.FILL_PARENT));
			iv.setAdjustViewBounds(true);
		}
		String src = ((Gather) getItem(position)).getImage().getSrc();
		Bitmap bitmap = null;
		if (src != null && src.startsWith("file")) {
			// 去掉 "file:" 得到本地路径
			bitmap = BitmapFactory.decodeFile(src.substring(Constant.URL_LENGTH));
		}
		// decodeFile returns null when the file is missing or unreadable, and that case also falls
		// back to the placeholder.
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		} else {
			iv.setImageResource(R.drawable.loading120x120);
		}
		return iv;
	}
}

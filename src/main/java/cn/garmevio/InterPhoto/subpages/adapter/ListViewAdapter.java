/*
 * Binds a subject's gathers to list rows, each with an icon, a label and a sublabel. getView
 * recycles rows through a holder kept in the view tag. It draws an icon only when the gather's
 * image src names a local file, and decodes that file at reduced size. The icon jobs of the list
 * screen rewrite those srcs and then refresh the list.
 */
package cn.garmevio.InterPhoto.subpages.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.subject.model.Gather;
import cn.garmevio.InterPhoto.subject.model.Subject;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.StreamTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ListViewAdapter extends BaseAdapter {
	private static final String TAG = "ListViewAdapter";
	private LayoutInflater myInflater;
	private Subject subject;

	public ListViewAdapter(Context context, Subject subject) {
		this.subject = subject;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Returns 0 instead of throwing when the subject or its list is missing, so the list shows
		// empty.
		int result = 0;
		try {
			result = subject.getGathers().size();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the position is out of range or the list is missing.
		Object result = null;
		try {
			result = subject.getGathers().get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * getItemId(int position)只返回item的position值
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike getCount and getItem, this lookup has no guard, so it relies on position being
		// below getCount.
		Gather gather = subject.getGathers().get(position);
		CustomLayout wrapper = null;
		// Rows are inflated once and then reused. The holder avoids repeating findViewById on
		// every bind.
		if (convertView == null) {
			wrapper = new CustomLayout();
			convertView = myInflater.inflate(R.layout.subject_item, null);
			wrapper.imageView = (ImageView) convertView
					.findViewById(R.id.image_icon);
			wrapper.title = (TextView) convertView.findViewById(R.id.title);
			wrapper.info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(wrapper);
		} else {
			wrapper = (CustomLayout) convertView.getTag();
		}

		String src = gather.getImage().getSrc();
		// A recycled row shows no icon of the item it held before.
		wrapper.imageView.setImageDrawable(null);
		// Only srcs starting with "file" get an image. substring(URL_LENGTH) drops the five characters of
		// "file:", so "file:/a.jpg" becomes "/a.jpg".
		if (src != null && src.startsWith("file")) {
			File file = new File(src.substring(Constant.URL_LENGTH));
			// A missing file leaves the row with no icon, since the image was cleared above.
			if (file.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 2 keeps every other pixel in each direction, so a 200x100 file
				// decodes to a 100x50 bitmap using a quarter of the memory.
				opts.inSampleSize = 2;
				Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opts);
				// The stream is closed whether or not decoding worked.
				StreamTools.close(fis);
				if (bitmap != null) {
					wrapper.imageView.setImageBitmap(bitmap);
				} else if (fis != null) {
					// A file that opens but does not decode is deleted, so it is not retried on later
					// calls.
					file.delete();
				}
			}
		}
		// Both labels are set on every bind, with or without an icon.
		wrapper.title.setText(gather.getText().getLabel());
		wrapper.info.setText(gather.getText().getSublabel());
		return convertView;
	}

	/**
	 * Holder for one row's three child views, stored with setTag and read back with getTag.
	 */
	static class CustomLayout {
		ImageView imageView;
		TextView title;
		TextView info;
	}
}

package cn.garmevio.InterPhoto.programa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.programa.model.Programa;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.StreamTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GridAdapter extends BaseAdapter {

	private LayoutInflater myInflater;
	private Context mContext;
	private Programa mPrograma;

	public GridAdapter(Context context, Programa bean) {
		mContext = context;
		mPrograma = bean;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Returns 0 when getGathers() throws, for example when the Programa or its list is null.
		int count = 0;
		try {
			count = mPrograma.getGathers().size();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	public Object getItem(int position) {
		return mPrograma.getGathers().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		CustomView cus = null;

		String title = mPrograma.getGathers().get(position).getText()
				.getLabel();
		String url = mPrograma.getGathers().get(position).getImage().getSrc();
		// A recycled row reuses the holder stored in its tag, so findViewById runs only once per
		// inflated view.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.tab_01_item, null);
			cus = getLayout(convertView);
			convertView.setTag(cus);
		} else {
			cus = (CustomView) convertView.getTag();
		}
		cus.label.setText(title);

		// The loading placeholder shows until a local file decodes, so a recycled row keeps no image
		// of the row it held; this adapter never fetches remote images.
		cus.src.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.loading120x120));
		// substring(URL_LENGTH) drops the five characters of "file:". For example, "file:/sdcard/a.jpg"
		// becomes "/sdcard/a.jpg".
		if (url != null && url.startsWith("file")) {
			File file = new File(url.substring(Constant.URL_LENGTH));
			if (file.exists()) {
				FileInputStream _file = null;
				try {
					_file = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Bitmap bmp = BitmapFactory.decodeStream(_file);
				StreamTools.close(_file);
				// A file that opens but cannot be decoded is deleted, so later rows will not try to
				// decode it again.
				if (bmp != null)
					cus.src.setImageBitmap(bmp);
				else if (_file != null)
					file.delete();
			}
		}

		return convertView;
	}

	private CustomView getLayout(View convertView) {
		CustomView cus = new CustomView();
		cus.layout = (LinearLayout) convertView.findViewById(R.id.tab_01_item);
		cus.label = (TextView) convertView.findViewById(R.id.label);
		cus.src = (ImageView) convertView.findViewById(R.id.src);

		return cus;
	}

	static class CustomView {
		LinearLayout layout;
		TextView label;
		ImageView src;
	}

}

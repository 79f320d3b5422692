/*
 * Fetches a SubPages in the background from the URL in params[0] through SubpagesService. On the
 * UI thread it fills the title and info views from the first image. It then sends the Handler
 * either GET_SUBPAGES_SUCESS, with the object in the Bundle under "SUBPAGES_OBJ", or
 * GET_SUBPAGES_ERROR. Any exception during the fetch leaves the result null, which leads to the
 * error message.
 */
package cn.garmevio.InterPhoto.subpages.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.garmevio.InterPhoto.subpages.model.Image;
import cn.garmevio.InterPhoto.subpages.model.SubPages;
import cn.garmevio.InterPhoto.subpages.service.SubpagesService;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.InterPhoto.util.TextViewMultilineEllipse;

public class GetSubpagesTask extends AsyncTask<String, String, SubPages> {

	private Handler handler;
	private Context context;
	private TextView tvTitle;
	private TextViewMultilineEllipse tvInfo;

	public GetSubpagesTask(
			Handler handler, TextView tvTitle, TextViewMultilineEllipse tvInfo,
			Context context) {
		super();
		this.tvTitle = tvTitle;
		this.tvInfo = tvInfo;
		this.handler = handler;
		this.context = context;
	}

	@Override
	protected SubPages doInBackground(String... params) {

		SubPages subPages = null;

		String url = params[0];

		SubpagesService service = new SubpagesService(context);

		try {

			subPages = service.getSubpages(url);

		} catch (Exception e) {

			e.printStackTrace();

		}

		return subPages;
	}

	@Override
	protected void onPostExecute(SubPages subPages) {

		if (subPages != null) {
			
			// Requires at least one image: an empty list throws IndexOutOfBoundsException here, on
			// the UI thread.
			Image image = subPages.getImages().get(0);

			String title = image.getTitle();
			String info = image.getAlt();

			// The replacement "\\." is a regex-escaped dot, so "#8226;" becomes a plain ".".
			title = title.replaceAll("#8226;", "\\.");

			tvTitle.setText(title);

			// The pattern matches a backslash followed by the letter r, the two-character text,
			// not a real carriage return. That text is removed.
			info = info.replaceAll("\\\\r", "");

			tvInfo.setText(info);

			Message msg = new Message();
			msg.what = Constant.GET_SUBPAGES_SUCESS;

			Bundle bundle = new Bundle();

			// Bundling relies on SubPages' parcel write/read pair.
			bundle.putParcelable("SUBPAGES_OBJ", subPages);

			msg.setData(bundle);

			handler.sendMessage(msg);

		} else {

			handler.sendEmptyMessage(Constant.GET_SUBPAGES_ERROR);
		}

	}
}

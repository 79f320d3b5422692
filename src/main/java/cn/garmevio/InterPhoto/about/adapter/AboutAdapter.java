/*
 * Feeds the friend-app GridView from a FriendApp's link list, showing each name and either its
 * downloaded image or a placeholder. GetImageTask updates the same AppLink objects and then calls
 * notifyDataSetChanged, so rows redraw as their images arrive.
 */
package cn.garmevio.InterPhoto.about.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.about.AboutActivity;
import cn.garmevio.InterPhoto.about.model.FriendApp;
import cn.garmevio.InterPhoto.util.Constant;

public class AboutAdapter extends BaseAdapter {

	private FriendApp friendApp;
	private LayoutInflater layoutInflater;

	public AboutAdapter(AboutActivity aboutActivity, FriendApp friendApp) {
		this.friendApp = friendApp;
		this.layoutInflater = aboutActivity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// The count is re-read from the live list on each call, so it follows whatever list the
		// FriendApp currently holds.
		return friendApp.getAppLinks().size();
	}

	@Override
	public Object getItem(int position) {
		return friendApp.getAppLinks().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHodler hodler;
		if (convertView == null) {
			// Inflated with no parent, so the item layout's root layout parameters are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.tab_04_item, null);
			hodler = new ViewHodler();
			hodler.imageView = (ImageView) convertView
					.findViewById(R.id.itemImage);
			hodler.textView = (TextView) convertView.findViewById(R.id.itemText);
			// The holder is stored in the tag so that recycled views skip the findViewById
			// lookups.
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Rows are rebound on every call, which is what lets the image-download updates appear.
		hodler.textView.setText(friendApp.getAppLinks().get(position).getName());

		String url = friendApp.getAppLinks().get(position).getImage();
		// GetImageTask rewrites image to a downloaded file URI. substring(URL_LENGTH) drops "file:", so
		// "file:/data/x.png" becomes "/data/x.png". Any other value shows the loading placeholder.
		if(url.startsWith("file")){
			hodler.imageView.setImageURI(Uri.parse(url.substring(Constant.URL_LENGTH)));
		}else{
			hodler.imageView.setImageResource(R.drawable.loading120x120);
		}
		
		
		return convertView;
	}

	class ViewHodler {
		ImageView imageView;
		TextView textView;
	}
}

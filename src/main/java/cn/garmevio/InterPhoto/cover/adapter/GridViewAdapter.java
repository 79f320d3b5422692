/*
 * Feeds a list of Gather items into a grid, one cover_list_item per position, showing the cover
 * bitmap and a "vol." label. Rows reuse a CustomLayout holder kept in the view tag, so
 * findViewById runs only when a new row is inflated.
 */
package cn.garmevio.InterPhoto.cover.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.cover.model.Gather;

import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	private LayoutInflater myInflater;
	private List<Gather> gathers;
	private int zhoukan;
	public GridViewAdapter(Context mContext, List<Gather> gathers,int zhoukan){
		this.gathers=gathers;
		this.myInflater=LayoutInflater.from(mContext);
		this.zhoukan = zhoukan;
	}
	
	public int getCount() {
		return gathers.size();
	}



	public Object getItem(int position) {
		return gathers.get(position);
	}



	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CustomLayout clCustomLayout ;
		if(convertView==null){
			clCustomLayout = new CustomLayout();
			convertView = myInflater.inflate(R.layout.cover_list_item, null);
			clCustomLayout.imageView=(ImageView) convertView.findViewById(R.id.srcCoverImage);
			clCustomLayout.textView=(TextView) convertView.findViewById(R.id.srcCoverTextView);
			convertView.setTag(clCustomLayout);
		}else{
			clCustomLayout = (CustomLayout)convertView.getTag();
		}
		
		// The label is split on every non-digit and the last piece is kept. Trailing empty pieces
		// are dropped by split, so "No.15 issue" gives "15" and shows "vol.15".
		String[] alts = gathers.get(position).getText().getLabel().split("\\D");
		String alt = alts[alts.length-1];
		clCustomLayout.textView.setText("vol." + alt);
		
		Bitmap bitmap = gathers.get(position).getImageBitmap();
		// Every row, new or recycled, is set to either the Gather's bitmap or the loading
		// placeholder, so a reused row never keeps an earlier cover.
		if(bitmap!=null){
			clCustomLayout.imageView.setImageBitmap(bitmap);
		}else{
			clCustomLayout.imageView.setImageResource(R.drawable.loading120x120);
		}
		
		return convertView;
	}
	
	/**
	 * Holder cached in each row's tag so a recycled row can reach its views without searching the
	 * layout again.
	 */
	static class CustomLayout{
		ImageView imageView;
		TextView textView;
	}

}

/*
 * Shows a People object's gather list as rows in a list view. Each row shows the entry's label and
 * sublabel, a heading above it only when the image has a non-empty title, and its bitmap or a
 * loading placeholder. Row views are inflated once and then recycled: their child views are cached
 * in a CustomLayout stored as the view's tag. Tapping a row's item_layout starts SubpagesActivity
 * with that entry's image res and text label as extras.
 */
package cn.garmevio.InterPhoto.people.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.people.model.People;
import cn.garmevio.InterPhoto.people.model.PeopleGather;
import cn.garmevio.InterPhoto.people.model.PeopleText;
import cn.garmevio.InterPhoto.subpages.SubpagesActivity;

public class ListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference and read again on every call, so getCount, getItem, getView and the click
	 * listeners all see this object's current gather list.
	 */
	private People people;
	private LayoutInflater myInflater;  
	
	public ListAdapter(Context context,People people){
		this.people = people;
		this.context = context;
		myInflater = LayoutInflater.from(context); 
	}
	
	@Override
	public int getCount() {
		// The size stays 0 when the model or its gather list is null, because the exception is
		// caught, so a model that has not loaded shows as an empty list.
		int size = 0;
		try{
			size = people.getGather().size();
		}catch(Exception e){
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when there is no list or the position is out of range.
		Object object = null;
		try{
			object = people.getGather().get(position);
		}catch(Exception e){
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomLayout layout = null;
		// No exception is caught here: the gather at this position and its image must both be
		// non-null.
		String title = people.getGather().get(position).getImage().getTitle();
		
		// A new row is inflated and its child views are looked up once; a recycled row gets them
		// back from the tag, which avoids repeated findViewById calls.
		if(convertView == null){
			layout = new CustomLayout();
			convertView = myInflater.inflate(R.layout.tab_02_item, null);
			layout.tvTop = (TextView) convertView.findViewById(R.id.title_top);
			layout.imageView = (ImageView)convertView.findViewById(R.id.image_icon);
			layout.tvTitle = (TextView) convertView.findViewById(R.id.title);
			layout.tvInfo = (TextView) convertView.findViewById(R.id.info);
			layout.imageView.setDrawingCacheEnabled(true);
			layout.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			layout.item = (LinearLayout) convertView.findViewById(R.id.item);
			convertView.setTag(layout);
		}else{
			layout = (CustomLayout) convertView.getTag();
		}
		
		PeopleText text = people.getGather().get(position).getText();
		layout.tvTitle.setText( text.getLabel());
		layout.tvInfo.setText(text.getSublabel());
		
		// The heading appears only for a non-empty title. XmlPaser sets an image's title to the
		// label of the short text item before it, or to "" or null when there is none.
		if(title != null && !title.equals("")){
			layout.tvTop.setVisibility(View.VISIBLE);
			layout.tvTop.setText(title);
		}else{
			layout.tvTop.setVisibility(View.GONE);
		}
		
		Bitmap bitmap = people.getGather().get(position).getImage().getImageBitmap();
		
		// A bitmap that has not been loaded yet shows the loading placeholder, so a recycled row
		// never keeps the previous entry's picture.
		if(bitmap != null)
			layout.imageView.setImageBitmap(bitmap);
		else
			layout.imageView.setImageResource(R.drawable.loading120x120);
		
		// The listener reads the entry at click time through this final copy of the position.
		final int p = position;
		
		// The listener is set again on every bind, so a recycled row always opens the entry it
		// currently shows.
		layout.itemLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String res=people.getGather().get(p).getImage().getRes();
				String tiString=people.getGather().get(p).getText().getLabel();
			    Intent intent=new Intent(context,SubpagesActivity.class);
			    intent.putExtra("subpages_res", res);
			    intent.putExtra("subpages_title", tiString);
			    context.startActivity(intent);
			}
		});
		
		layout.item.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			}
		});
		return convertView;
	}
	
	/**
	 * Holder for one row's child views, stored as the row view's tag.
	 */
	static class CustomLayout {
		TextView tvTop;
		ImageView imageView;
		TextView tvTitle;
		TextView tvInfo;
		LinearLayout item;
		LinearLayout itemLayout;
	}
}

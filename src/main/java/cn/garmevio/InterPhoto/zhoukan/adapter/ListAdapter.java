/*
 * Binds each gather entry of a Zhoukan to one list row. getCount and getItem read the gather list
 * and fall back to 0 or null when reading it throws. getView reuses rows through a holder stored
 * in the view tag and fills the title, info text, optional header and image from the entry. It
 * also wires a row click that either sends a tracking request and opens a web or video ad screen,
 * or opens SubpagesActivity for that entry.
 */
package cn.garmevio.InterPhoto.zhoukan.adapter;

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
import cn.garmevio.InterPhoto.ad.UrlRequestUtil;
import cn.garmevio.InterPhoto.ad.VideoActivity;
import cn.garmevio.InterPhoto.ad.WebADActivity;
import cn.garmevio.InterPhoto.subpages.SubpagesActivity;
import cn.garmevio.InterPhoto.zhoukan.model.Zhoukan;
import cn.garmevio.InterPhoto.zhoukan.model.ZhoukanText;

public class ListAdapter extends BaseAdapter{
	private LayoutInflater myInflater;
	/**
	 * Shared by every adapter method; all row data is read from its gather list on demand.
	 */
	private Zhoukan yuekan;//周刊数据bean
	private Context context;
	
	public ListAdapter(Context context, Zhoukan yuekan)
	{
		this.yuekan = yuekan;//bean
		this.context = context;//上下文对象
		this.myInflater = LayoutInflater.from(context);//创建inflater对象
	}
	
	/*返回数据集内部有多少条数据*/
	public int getCount(){
		// Stays 0 if getGather or size throws, so the list shows as empty instead of crashing.
		int i = 0;
		try
		{
			i = this.yuekan.getGather().size();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return i;
	}

	/*获取position索引处的对象值*/
	public Object getItem(int position){
		Object object = null;
		try
		{
			// Stays null when the list is missing or the position is out of range.
			object = this.yuekan.getGather().get(position);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return object;
	}
	
	/*以position作为项的id*/
	public long getItemId(int position){
		// The position is the id, so ids change when the list changes.
		return position;
	}
	
	/*
	 * 返回值为每项将要显示的View，这里加个参数convertView，避免每次都生成新的View
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		CustomLayout customLayout;
		String topTag = this.yuekan.getGather().get(position).getImage().getTitle();     
		// Views are looked up only when a row is first inflated; recycled rows get the cached
		// holder back from the tag.
		if (convertView == null) 
		{		
			customLayout = new CustomLayout();			
			convertView = myInflater.inflate(R.layout.tab_02_item, null);

			customLayout.tvTop = (TextView) convertView.findViewById(R.id.title_top);
			customLayout.imageView = (ImageView) convertView.findViewById(R.id.image_icon);
			customLayout.tvTitle = (TextView) convertView.findViewById(R.id.title);
			customLayout.tvInfo = (TextView) convertView.findViewById(R.id.info);
			customLayout.imageView.setDrawingCacheEnabled(true);
			customLayout.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			customLayout.item = (LinearLayout) convertView.findViewById(R.id.item);
			convertView.setTag(customLayout);
		} 
		else 
		{
			customLayout = (CustomLayout) convertView.getTag();
		}
		ZhoukanText text = this.yuekan.getGather().get(position).getText();
		customLayout.tvTitle.setText(text.getLabel());
		customLayout.tvInfo.setText(text.getSublabel());
		// Both branches set visibility because a recycled row keeps its old state. The parser puts
		// a header title only on the first image after a header text item, so later rows in that
		// group hide it.
		if ( topTag == null || topTag.equals("") ) {
			customLayout.tvTop.setVisibility(View.GONE);
		} else {
			customLayout.tvTop.setVisibility(View.VISIBLE);
			customLayout.tvTop.setText(topTag);
		}
		
		Bitmap bitmaps = this.yuekan.getGather().get(position).getImage().getImageBitmap();
		// A null bitmap shows the placeholder, which also clears an image left over from a
		// recycled row.
		if(bitmaps != null){
        	customLayout.imageView.setImageBitmap(bitmaps);
        }else {
        	customLayout.imageView.setImageResource(R.drawable.loading120x120);
		}
		
		// Each getView call replaces the listener, so a recycled row always opens its current
		// position.
		final int p = position;
		customLayout.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断广告
				String tempAD = ListAdapter.this.yuekan.getGather().get(p).getText().getAd();
				//是广告
				if("1".equals(tempAD)){
					String adType = ListAdapter.this.yuekan.getGather().get(p).getText().getAdtype();
					String adUrl = ListAdapter.this.yuekan.getGather().get(p).getText().getAdurl();
					String adtongji = ListAdapter.this.yuekan.getGather().get(p).getText().getAdtongji();
					// A failure in the tracking request is caught so the ad screen still opens.
					try{
						if(adtongji != null && (!"".equals(adtongji))){
							UrlRequestUtil.requestUrl(adtongji);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					Intent i = new Intent();
					//WebView
					if( "0".equals(adType) ){
						i.putExtra("adWebUrl", adUrl);
						i.setClass(context, WebADActivity.class);
						context.startActivity(i);
					}else if("1".equals(adType)){
						i.putExtra("AD_URL", adUrl);
						i.setClass(context, VideoActivity.class);
						context.startActivity(i);
					}
				}else{
					// Non-ad rows pass the image res and the text label to the subpage screen.
					String url = ListAdapter.this.yuekan.getGather().get(p).getImage().getRes();
					String title = ListAdapter.this.yuekan.getGather().get(p).getText().getLabel();
					Intent intent = new Intent(context, SubpagesActivity.class);
					intent.putExtra("subpages_res", url);
					intent.putExtra("subpages_title", title);
					context.startActivity(intent);
				}
			}
			
		});
		
		// The handler does nothing, but setting it still makes this view clickable.
		customLayout.item.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// 啥也不干
			}
			
		});
		
		return convertView;
	}

	/**
	 * Holder filled once per inflated row and reused through the view tag.
	 */
	static class CustomLayout {
		TextView tvTop;
		ImageView imageView;
		TextView tvTitle;
		TextView tvInfo;
		LinearLayout itemLayout;
		LinearLayout item;
	}
}

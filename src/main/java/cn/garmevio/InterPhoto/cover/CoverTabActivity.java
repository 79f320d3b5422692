/*
 * Hosts two tabs, each built from cover_tab_layout and filled with an activity: CoverActivity
 * under tab1 and CoverZhouKanActivity under tab2. After adding the tabs, it gives each tab button
 * its own background, sets Constant.MAZ_STYLE_IS_YUE and writes a usage event for each tab.
 */
package cn.garmevio.InterPhoto.cover;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.util.Constant;
import cn.garmevio.tongji_poco.Tongji;

public class CoverTabActivity extends TabActivity{
	TabHost tabHost;
	TabWidget tabWidget;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cover_tab);
		tabHost=getTabHost();
		tabWidget=getTabWidget();
		
		// Tabs are added in this order, so index 0 in the loop below is the monthly tab and index
		// 1 the weekly one.
		setIndicator(R.drawable.coveryuekan, "tab1", new Intent(CoverTabActivity.this,CoverActivity.class));  
		setIndicator(R.drawable.coverzhoukan, "tab2", new Intent(CoverTabActivity.this,CoverZhouKanActivity.class));
		// With the two tabs added above, both cases run once during onCreate in index order, so
		// MAZ_STYLE_IS_YUE ends false and both event lines are written before any tab is picked.
		for(int i=0;i<tabWidget.getChildCount();i++){
			switch(i){
			case 0:
				Constant.MAZ_STYLE_IS_YUE = true;
				View view = tabWidget.getChildAt(0);
				Button coverButton = (Button)view.findViewById(R.id.cover_activity_tab_button);
				Drawable coverDrawable = getResources().getDrawable(R.drawable.tab_yuekan);
				coverButton.setBackgroundDrawable(coverDrawable);
				Tongji.writeStrToFile(CoverTabActivity.this, "event_id=104001&event_time="+System.currentTimeMillis()/1000 + "&sub_type=use");
				break;
			case 1:
				Constant.MAZ_STYLE_IS_YUE = false;
				View view2 = tabWidget.getChildAt(1);
				Button coverButton2 = (Button)view2.findViewById(R.id.cover_activity_tab_button);
				Drawable coverDrawable2 = getResources().getDrawable(R.drawable.tab_zhoukan);
				coverButton2.setBackgroundDrawable(coverDrawable2);
				Tongji.writeStrToFile(CoverTabActivity.this, "event_id=104123&event_time="+System.currentTimeMillis()/1000 + "&sub_type=use");
				break;
			}
		}
		
		
	}
	
	/** 
     * 设置指定Tab的标签 
     */  
	private void setIndicator(int src, String content, Intent in) {  
		LayoutInflater inflater = LayoutInflater.from(tabHost.getContext());  
		// content becomes the tab's tag; every tab inflates this same layout, and its button
		// background is set afterwards in onCreate.
		View tabView = inflater.inflate(R.layout.cover_tab_layout, null);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(content).setIndicator(tabView).setContent(in);
		tabHost.addTab(tabSpec);
	}
}

/*
 * Builds the app's main screen as a four-tab TabHost whose tabs launch ProgramaActivity,
 * PeopleActivity, ReadImageActivity and AboutActivity. The extras this activity was started with
 * are passed to the first three. Each tab indicator is a LinearLayout built by createTabView,
 * holding an icon above a label and sized to a quarter of the screen width. A tab-change listener
 * holds all four icons and labels and gives the selected tab its highlighted drawable and white
 * text, while the others get their dimmed drawable and gray text. The options menu either finishes
 * this screen together with any open cover activities or opens SetPrefActivity.
 */
package cn.garmevio.InterPhoto.tab;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import cn.garmevio.InterPhoto.R;
import cn.garmevio.InterPhoto.about.AboutActivity;
import cn.garmevio.InterPhoto.people.PeopleActivity;
import cn.garmevio.InterPhoto.programa.ProgramaActivity;
import cn.garmevio.InterPhoto.readimage.ReadImageActivity;

/**
 * 
 * @Description 主页面activity，继承TabActivity 
 *
 */

public class MainActivity extends TabActivity {
	/**
	 * Number of tabs. createTabView divides the screen width by it, so it must match the number of
	 * addTab calls below.
	 */
	private static final int TABS = 4;	
	public Bundle bundle;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects a window feature request made
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.tab_main);
		
		TabHost mTabHost = getTabHost();		
		Resources resource = getResources();
		Intent intent;
		// Extras of the launching intent, copied into the first three tab intents; the About tab's
		// intent gets none.
		bundle = this.getIntent().getExtras();
		
		 TabHost.TabSpec spec;
		 intent = new Intent(MainActivity.this, ProgramaActivity.class); 
         
         // These views are final so the anonymous listener below can restyle them. The first tab
         // starts in the selected style (bn01, white text) and the other three start in the
         // unselected style.
         final ImageView imageView1 = new ImageView(this);
         final TextView textView1 = new TextView(this);
         textView1.setGravity(Gravity.CENTER);
         textView1.setTextColor(Color.WHITE);
 		 textView1.setText(resource.getString(R.string.current_period));
 		 imageView1.setImageResource(R.drawable.bn01);
 		 // The tab tag is the resource string, while the listener compares tags against fixed
 		 // literals, so those literals must equal these strings for the highlight to follow the
 		 // selection.
 		 spec = mTabHost.newTabSpec(resource.getString(R.string.current_period)).setIndicator(createTabView(textView1,imageView1)).setContent(intent);
         
         intent.putExtras(bundle);
         
			mTabHost.addTab(spec);

         intent = new Intent(MainActivity.this, PeopleActivity.class); 
         final ImageView imageView2 = new ImageView(this);
         final TextView textView2 = new TextView(this);
         textView2.setGravity(Gravity.CENTER);
         textView2.setTextColor(Color.GRAY);
 		 textView2.setText(resource.getString(R.string.personage)); 		
 		 imageView2.setImageResource(R.drawable.bn02b);
         View tabview2= createTabView(textView2, imageView2);
         spec = mTabHost.newTabSpec(resource.getString(R.string.personage)).setIndicator(tabview2).setContent(intent);
         intent.putExtras(bundle);
			mTabHost.addTab(spec);

	
         intent = new Intent(MainActivity.this, ReadImageActivity.class); 
         final ImageView imageView3 = new ImageView(this);
         final TextView textView3 = new TextView(this);
         textView3.setGravity(Gravity.CENTER);
         textView3.setTextColor(Color.GRAY);
 		 textView3.setText(resource.getString(R.string.reading)); 		
 		 imageView3.setImageResource(R.drawable.bn03b);
 		 spec = mTabHost.newTabSpec(resource.getString(R.string.reading)).setIndicator(createTabView(textView3,imageView3)).setContent(intent);           
         intent.putExtras(bundle);
			mTabHost.addTab(spec);
	
         intent = new Intent(MainActivity.this, AboutActivity.class);
         final ImageView imageView4 = new ImageView(this);
         final TextView textView4 = new TextView(this);
         textView4.setGravity(Gravity.CENTER);
         textView4.setTextColor(Color.GRAY);
 		 textView4.setText(resource.getString(R.string.about)); 		 
 		 imageView4.setImageResource(R.drawable.bn04b);
 		 spec = mTabHost.newTabSpec(resource.getString(R.string.about)).setIndicator(createTabView(textView4,imageView4)).setContent(intent);           
			mTabHost.addTab(spec);			

			// 改变TAB风格
		    // 对未被选中的Tab进行改变
		    mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
		    // Each branch sets all four icons and labels, not just the new one, so the previous
		    // selection is cleared without tracking which tab was active. A tag that matches no
		    // literal leaves the styling unchanged.
		    public void onTabChanged(String tabId) {	    	
		        if (tabId.equals("当期")) {
		            imageView1.setImageResource(R.drawable.bn01);
		            imageView2.setImageResource(R.drawable.bn02b);
		            imageView3.setImageResource(R.drawable.bn03b);
		            imageView4.setImageResource(R.drawable.bn04b);
		            textView1.setTextColor(Color.WHITE);
		            textView2.setTextColor(Color.GRAY);
		            textView3.setTextColor(Color.GRAY);
		            textView4.setTextColor(Color.GRAY);
		           
		        }
		 
		        if (tabId.equals("人物")) {
		        	imageView2.setImageResource(R.drawable.bn02);
		        	imageView1.setImageResource(R.drawable.bn01b);
		            imageView3.setImageResource(R.drawable.bn03b);
		            imageView4.setImageResource(R.drawable.bn04b);
		            textView1.setTextColor(Color.GRAY);
		            textView2.setTextColor(Color.WHITE);
		            textView3.setTextColor(Color.GRAY);
		            textView4.setTextColor(Color.GRAY);		          
		        }
		 
		        if (tabId.equals("读图")) {
		        	imageView3.setImageResource(R.drawable.bn03);
		        	imageView1.setImageResource(R.drawable.bn01b);
		            imageView2.setImageResource(R.drawable.bn02b);
		            imageView4.setImageResource(R.drawable.bn04b);
		            textView1.setTextColor(Color.GRAY);
		            textView2.setTextColor(Color.GRAY);
		            textView3.setTextColor(Color.WHITE);
		            textView4.setTextColor(Color.GRAY);		           
		        }
		 
		        if (tabId.equals("关于")) {
		        	imageView4.setImageResource(R.drawable.bn04);
		        	imageView1.setImageResource(R.drawable.bn01b);
		        	imageView3.setImageResource(R.drawable.bn03b);
		        	imageView2.setImageResource(R.drawable.bn02b);
		        	textView1.setTextColor(Color.GRAY);
	            	textView2.setTextColor(Color.GRAY);
	            	textView3.setTextColor(Color.GRAY);
	            	textView4.setTextColor(Color.WHITE);		            
		        }
		    }
		});
	}
		 
			// 创建Tab对象
	public View createTabView(TextView textView,ImageView imageView) {	
		// Reads the current display size so each indicator is the screen width divided by TABS in
		// pixels; for example, a 720 px wide screen gives 180 px per tab, and the height fills the
		// tab widget.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams layoutParams = new  ViewGroup.LayoutParams(dm.widthPixels/TABS, ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout view = new LinearLayout(this);
		view.setLayoutParams(layoutParams);	
		view.setGravity(Gravity.CENTER);
        view.setOrientation(LinearLayout.VERTICAL);
		Resources r = getResources();
		// The icon is added before the text, so in this vertical layout it sits above the label on
		// the main_tab background.
		view.setBackgroundDrawable(r.getDrawable(R.drawable.main_tab));
		view.addView(imageView);
		view.addView(textView);
		return view;		
		}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.main_menu_about:
			// Finishes this screen, then any cover activities still held in the static fields of
			// CoverListActivity and CoverActivity; the null checks skip fields that are not set.
			finish();
			if (cn.garmevio.InterPhoto.cover.CoverListActivity.coverListActivity != null) {
				cn.garmevio.InterPhoto.cover.CoverListActivity.coverListActivity
						.finish();
			}
			if (cn.garmevio.InterPhoto.cover.CoverActivity.coverActivity != null) {
				cn.garmevio.InterPhoto.cover.CoverActivity.coverActivity.finish();
			}
			break;
		case R.id.main_menu_set:
			// Opens the settings screen on top of the tabs, leaving this activity running.
			Intent	 intent =new Intent(this,SetPrefActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Both handled cases still fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
	
}

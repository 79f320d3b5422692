/*
 * Shows a web page from the adWebUrl extra in a WebView, without a title bar. The back button
 * starts hidden. Both its click handler and the back key step the WebView back and then finish the
 * activity.
 */
package cn.garmevio.InterPhoto.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import cn.garmevio.InterPhoto.R;

public class WebADActivity extends Activity {
	private WebView mWebView;
	private Button backButton;
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mHandler=new Handler();
		setContentView(R.layout.adweb);
		mWebView=(WebView)findViewById(R.id.ad_webView);
		backButton=(Button)findViewById(R.id.ad_back_button);
		backButton.setVisibility(View.GONE);
		String adUrl = getIntent().getStringExtra("adWebUrl");
		// A null or empty URL leaves the WebView blank.
		if(adUrl != null && !adUrl.equals("")){
			mWebView.loadUrl(adUrl);
		}
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWebView.goBack();
				finish();
			}
		});
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK )
    	{	    		
    		// With no page history, the back key is left to super.onKeyDown.
    		if(mWebView.canGoBack()){
    			mWebView.goBack(); 
    	        finish();
    		}
    	}
        return super.onKeyDown(keyCode, event);
	}

	
}

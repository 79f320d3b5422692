/*
 * Runs an OAuth 2 token sign-in inside a WebView. It loads the authorize page for the type passed
 * in the intent, watches each page start for a redirect URL carrying access_token and expires_in,
 * and saves the token with an absolute expiry in the "oauth2_" SharedPreferences. Static helpers
 * then read that token back, clear the store once it has expired, and post text or picture updates
 * through QUtil. Only TYPE_SINA_WEIBO has both an authorize URL and token handling.
 */
package cn.garmevio.InterPhoto.sina20;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.garmevio.InterPhoto.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博分享
 */

public class OAuth2Auth extends Activity {

	/** sp记录文件名称 */
	public static final String SP_NAME = "oauth2_";
	/** 过期时间 */
	public static final String SP_KEY_EXPIRE = "expire";
	/** access token */
	public static final String SP_KEY_ACCESS_TOKEN = "access_token";
	

	/** QQ空间标识位 */
	public static final int TYPE_QZONE = 2;
	/** 人人标识位 */
	public static final int TYPE_RENREN = 3;
	/** 新浪微博新标识位 */
	public static final int TYPE_SINA_WEIBO = 4;
	/** 传递type的key */
	public static final String EXTRA_TYPE = "type";
	
	/**
	 * Shown while the authorize page loads and dismissed once progress passes 30.
	 */
	private Dialog pd;
	private WebView webView;
	private int type;

	/**
	 * 获取记录的时间
	 * @return 记录的过期时间毫秒数,没有记录时返回0
	 */
	public static final long getExpireTime(Context ctx, int type) {
		long time;
		// Every type falls into default, so all types read the same expiry key.
		switch (type) {
		default: {
			SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, MODE_PRIVATE);
			time = sp.getLong(SP_KEY_EXPIRE, 0);
		}
		}
		return time;
	}
	
	/**
	 * 确认是否为有效时间
	 * @param time 记录的毫秒数
	 * @return 为真时有效,不为真时表示过期
	 */
	public static final boolean checkExpire(long time) {
		// Returns true only while the stored time is in the future; a missing record reads as 0
		// and counts as expired.
		return time - (new Date()).getTime() > 0;
	}
	
	/**
	 * 获取记录的AccessToken,过期时清除记录
	 * @param ctx
	 * @return
	 */
	public static final String getAccessToken(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, MODE_PRIVATE);
		String accessToken = null;
		// With no stored expiry this is 0, so the branch below clears the store.
		long time = sp.getLong(SP_KEY_EXPIRE, 0);
		if(checkExpire(time)) {
			accessToken = sp.getString(SP_KEY_ACCESS_TOKEN, null);
		} else {
			removeAccessToken(ctx);
		}
		return accessToken;
	}
	
	/**
	 * 清除全部记录
	 * @param ctx
	 */
	public static final void removeAccessToken(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, MODE_PRIVATE);
		// Clears the whole file, including uid and the XW_ keys, not just the token.
		sp.edit().clear().commit();
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_oauth);
		// Defaults to 0, which matches no type case.
		type = getIntent().getIntExtra(EXTRA_TYPE, 0);
		pd = new ProgressDialog(this);
		webView = new WebView(this);
		// The clients must be attached before loadUrl so the first redirect is seen.
		onInitWebView(webView);
		((FrameLayout)findViewById(R.id.share_oauth_layout)).addView(webView);
		findViewById(R.id.share_oauth_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		onGetAccessToken();
	}
	
	private void onInitWebView(WebView webView) {
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setSupportZoom(true);
		set.setBuiltInZoomControls(true);
		set.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress > 30 && pd.isShowing()) {
					pd.dismiss();
				}
			}
		});
		WebViewClient wvc = new WebViewClient() {
			// Counts matched redirects for this client, so any later match is ignored.
			int index = 0;
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 只处理第一次匹配到token的回调地址
				Pattern p = Pattern.compile(onInitCompileUrl());
				Matcher m = p.matcher(url);
				if (m.find() && index == 0) {
					index ++;
					// Removes all WebView cookies, so a later authorization does not reuse this
					// login session.
					CookieManager.getInstance().removeAllCookie();
					onGetAccessTokenSuccess(url, m);
				}
			}
			
			
			
		};
		webView.setWebViewClient(wvc);
	}
	
	private void onGetAccessToken(){
		String authUrl =  onInitAuthUrl();
		pd.show();
		webView.loadUrl(authUrl);
	}
	
	private void onGetAccessTokenSuccess(String url, Matcher m) {
		// Hides the WebView so the redirect page is not shown while the token is saved.
		webView.setVisibility(View.GONE);
		try {
			onGetTokenSuccess(m);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a non-numeric expires_in, ends the activity without setting a
			// result.
			onGetAccessTokenError();
		}	
	}
	
	private void onGetAccessTokenError() {
		finish();
	}

	private boolean onSaveAccessToken(SharedPreferences.Editor editor, long time, String token) {
		boolean b = false;
		if(time != 0 && token != null && !"".equals(token)) {
			// Expiry is stored as now plus expires_in seconds, e.g. 3600 becomes now + 3,600,000
			// ms; a zero time or empty token clears the store instead.
			editor.putLong(SP_KEY_EXPIRE, (new Date()).getTime() + (time * 1000)).putString(SP_KEY_ACCESS_TOKEN, token).commit();
			b = true;
		} else {
			editor.clear().commit();
		}
		return b;
	}
	
	private String onInitCompileUrl() {
		String s = null;
		switch (type) {
		case TYPE_QZONE: {
			s = ".+access_token=(.+)&expires_in=(.+)";
			break;
		}
		case TYPE_RENREN: {
			s = ".+access_token=(.+)&expires_in=(.+)&scope";
			break;
		}
		case TYPE_SINA_WEIBO: {
			// Groups are token, expires_in and uid; for
			// "#access_token=abc&a=1&expires_in=60&uid=9", group 1 is "abc" and group 2 is "60",
			// because ".+" must match at least one character before expires_in.
			s = ".+access_token=(.+)&.+expires_in=(.+)&uid=(.+)";
			break;
		}
		}
		return s;
	}
	
	private String onInitAuthUrl() {
		String s = null;
		switch (type) {
		case TYPE_SINA_WEIBO: {
			// response_type=token makes the token come back in the redirect URL that onPageStarted
			// matches.
			s = "https://api.weibo.com/oauth2/authorize?client_id=YOUR_SINA_WEIBO_APP_KEY&redirect_uri=http://www.app.example&response_type=token&display=mobile";
			break;
		}
		}
		return s;
	}
	
	private void onGetTokenSuccess(Matcher m) throws Exception {
		SharedPreferences.Editor editor = getSharedPreferences(SP_NAME, MODE_PRIVATE).edit();
		switch(type) {
		case TYPE_SINA_WEIBO: {
			onSinaWeiboGetToken(m, editor);
			break;
		}
		}
	}
	
	private void onSinaWeiboGetToken(Matcher m, SharedPreferences.Editor editor) throws Exception {
		String token = m.group(1);	
		System.out.println(">>>>>>>>>");
		// These keys hold the raw token and expires_in seconds, separate from the absolute expiry
		// read by getAccessToken.
		editor.putString("XW_SinaToken",token).commit();
		editor.putLong("XW_SinaToken_time", Long.parseLong(m.group(2))).commit();
		// Also kept under the keys that getAccessToken reads, with its expiry.
		onSinaWeiboSaveToken(editor, Long.parseLong(m.group(2)), token, m.group(3));
		// Result 1 is set even when the save below returned false.
		setResult(1);
	}
	
	private boolean onSinaWeiboSaveToken(SharedPreferences.Editor editor, long expire, String token, String uid) {
		boolean b = false;
		// An empty uid skips saving the token, leaving only the XW_ keys written.
		if(uid != null && !"".equals(uid)) {
			editor.putString("uid", uid);
			b = onSaveAccessToken(editor, expire, token);
		}
		return b;
	}
	
	//-----------------------新浪新接口
	public static final String qSinaWeiboUid(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, MODE_PRIVATE);
		return sp.getString("uid", null);
	}
	
	/**
	 * 新浪微博 发文字
	 * @param ctx
	 * @param s
	 * @return
	 * @throws UnAuthException
	 * @throws IOException
	 */
	public static String qSinaWeiboPostText(Context ctx, String s) throws UnAuthException, IOException {
		// Null when there is no record or it has expired, and in the expired case the store has
		// already been cleared.
		String token = getAccessToken(ctx);
		
		
		
		if(token == null) throw new UnAuthException();
		// The status text is URL-encoded into the form body; the token is inserted as is.
		return QUtil.Http_post("https://api.weibo.com/2/statuses/update.json","utf-8", "access_token=" + token + "&status=" + URLEncoder.encode(s, "utf-8"),null);
	}
	
	/**
	 * 文字图片发送微博
	 * @param ctx
	 * @param s 文字
	 * @param path 图片路径
	 * @param token 授权token
	 * @return
	 * @throws IOException 
	 * @throws UnAuthException 
	 */
	public static String qSinaWeiboPostPic(Context ctx, String s, String path, String token) throws IOException, UnAuthException {
		// The token is passed in rather than read from preferences, so its expiry is not checked
		// here.
		if(token == null) throw new UnAuthException();
		String tag = "-----114975832116442893661388290519";
		StringBuffer sb = new StringBuffer();
		// Each form part starts with CRLF, "--" and the tag; the same tag is passed to
		// QUtil.Http_post together with the image path.
		String b = "\r\n--" + tag + "\r\n";
		System.out.println("-------01");
		sb.append(b);
		sb.append("Content-Disposition: form-data; name=\"access_token\"\r\n\r\n");
		sb.append(token);
		System.out.println("-------02");
		sb.append(b);
		sb.append("Content-Disposition: form-data; name=\"status\"\r\n\r\n");
		sb.append(s);
		System.out.println("-------03");
		sb.append(b);
		// The body ends after the pic part's headers and blank line; no image bytes are added
		// here.
		sb.append("Content-Disposition: form-data; name=\"pic\"; filename=\"pic.png\"\r\n");
		sb.append("Content-Type: image/x-png\r\n\r\n");
		System.out.println("-------04");
		return QUtil.Http_post("https://upload.api.weibo.com/2/statuses/upload.json" ,"utf-8", sb.toString(), tag,null,path);
	}
	
	/**
	 * 授权异常
	 */
	public static class UnAuthException extends Exception {

		/**
		 * Thrown when no usable access token is available.
		 */
		private static final long serialVersionUID = 1L;
		
	}
}

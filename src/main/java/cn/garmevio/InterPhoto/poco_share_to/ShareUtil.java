/*
 * Sends posts to Sina and binds a Sina account. shareToSina picks the text-only or the with-file
 * service call depending on whether a picture path is given. bindToSina signs in with a user name
 * and password. It stores the tokens and the user id in its own fields and in the application's
 * AppData, binds the account to Poco, and returns "token:secret", or "" on any failure, showing a
 * toast either way.
 */
package cn.garmevio.InterPhoto.poco_share_to;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.garmevio.InterPhoto.poco_share_to.bean.AppData;
import cn.garmevio.InterPhoto.poco_share_to.service.ShareBlogService;
import cn.garmevio.InterPhoto.poco_share_to.utils.Constant;
import cn.garmevio.InterPhoto.poco_share_to.xauth4sina.BindPocoData;
import cn.garmevio.InterPhoto.poco_share_to.xauth4sina.BindPocoService;
import cn.garmevio.InterPhoto.poco_share_to.xauth4sina.Xauth4SinaData;
import cn.garmevio.InterPhoto.poco_share_to.xauth4sina.Xauth4SinaService;

/**
 * Sends and binds Sina accounts. Tokens obtained here are kept in its own fields and in the
 * application's AppData.
 */
public class ShareUtil {
	private Context context;
	private AppData appData;
	public static final int BIND_TO_QQ_FOR_RESULT = 316;
	private String authUrl = "";
	private String requestToken;
	private String requestTokenSecret;
	private String sinaAccesToken;
	private String sinaAccessTokenSecret;
	private String qqAccesToken;
	private String qqAccessTokenSecret;
	public ShareUtil(Context context) {
		super();
		this.context = context;
		// The application object must be an AppData instance, or this cast throws.
		this.appData = (AppData) context.getApplicationContext();
	}
	
	/***
	 *   分享到新浪微博，pic为空时只发文字
	 */
	public boolean shareToSina(String token, String secrect, String content,
			String latitude, String longitude, String pic) {
		boolean isSuccess = false;
		// A null or empty picture path sends text only.
		if (pic == null || "".equals(pic)) {
			
			isSuccess = ShareBlogService.shareToSina(token, secrect, content, latitude, longitude);
		} else {
			isSuccess = ShareBlogService.shareToSinaWithFile(token, secrect, content, latitude, longitude, pic);
		}
		return isSuccess;
	}
	/**
	 * 绑定到新浪微博
	 */
	public String bindToSina(String userName, String passWord) {
		String info = "";
		try {
			Xauth4SinaData xauth4SinaData = Xauth4SinaService.xauth4Sina(userName, passWord);
			// A null result means sign-in failed; nothing is stored and "" is returned.
			if (xauth4SinaData != null) {
				String sina_user_id = xauth4SinaData.getUserId();
				String sina_token = xauth4SinaData.getAccessToken();
				String sina_token_secrect = xauth4SinaData.getAccessTokenSecret();
				sinaAccesToken = sina_token;
				sinaAccessTokenSecret = sina_token_secrect;
				appData.setSinaAccessToken(sina_token);
				appData.setSinaAccessTokenSecret(sina_token_secrect);
				// The tokens are saved before the Poco binding, so if the binding call throws, the
				// catch below returns "" while AppData already holds the new tokens.
				appData.setSinaUserId(sina_user_id);
				
				//绑定到poco
				BindPocoData bpd = BindPocoService.getBindPocoData(sina_user_id, sina_token, sina_token_secrect, null, null, "CLIENT_ID_PLACEHOLDER");
				Log.i("share", "bpd---" + bpd.getIsBinding() + "---" + bpd.getResult());
				//返回值sina_token:sina_token_secrect
				info = sinaAccesToken + ":" + sinaAccessTokenSecret;
				Toast.makeText(context, "绑定新浪微博成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "绑定失败，请检查网络状态", Toast.LENGTH_LONG).show();
				info = "";
			}
		} catch (Exception e) {
			info = "";
			e.printStackTrace();
			Toast.makeText(context, "绑定错误，请检查网络状态", Toast.LENGTH_LONG).show();
		}
		return info;
	}
	
	//在后台线程中绑定到poco
	private void bind(final String sid, final String token, final String secrect) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The result and any exception are dropped, so the caller never learns whether
					// the binding succeeded.
					BindPocoService.getBindPocoData(sid, token, secrect, null, null, Constant.POCO_ID_SAVE);
				} catch (Exception e) {
				}
			}
		}).start();

	}
	
	
	
}

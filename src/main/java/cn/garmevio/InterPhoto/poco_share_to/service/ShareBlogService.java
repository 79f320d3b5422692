/*
 * Posts a Sina Weibo status signed with the token pair obtained through xAuth. Text-only posts go
 * out as a signed form body; posts with a picture go out as multipart, and QUtil streams the file.
 * Both paths build the same status and optional location parameters and return true only when the
 * reply contains created_at. Any exception is printed and becomes false.
 */
package cn.garmevio.InterPhoto.poco_share_to.service;

import cn.garmevio.InterPhoto.poco_share_to.xauth4sina.Xauth4SinaService;
import cn.garmevio.InterPhoto.sina20.QUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 以 xAuth 得到的令牌发新浪微博
 */
public class ShareBlogService {

	private static final String UPDATE_URL = "https://api.weibo.com/statuses/update.json";
	private static final String UPLOAD_URL = "https://api.weibo.com/statuses/upload.json";

	/**
	 * 只发文字，经纬度不为空时一并发出；服务端应答带 created_at 即成功
	 */
	public static boolean shareToSina(String token, String secret, String content, String latitude, String longitude) {
		try {
			Map<String, String> params = params(content, latitude, longitude);
			// The same params map feeds both the body and the signature: OAuth 1.0a signs
			// form-encoded body parameters, and the server recomputes the signature from them.
			String result = QUtil.Http_post(UPDATE_URL, "utf-8", Xauth4SinaService.formBody(params),
					Xauth4SinaService.authorization("POST", UPDATE_URL, params, token, secret));
			return result.contains("created_at");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 文字连同 pic 指向的图片一起发出
	 */
	public static boolean shareToSinaWithFile(String token, String secret, String content, String latitude,
			String longitude, String pic) {
		try {
			// The timestamp makes the boundary different for each request, which makes it unlikely
			// to appear inside the picture bytes.
			String boundary = "----InterPhotoSina" + System.currentTimeMillis();
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params(content, latitude, longitude).entrySet()) {
				body.append(QUtil.part(boundary, entry.getKey(), entry.getValue()));
			}
			body.append(QUtil.filePart(boundary, "pic", "pic.jpg"));
			String result = QUtil.Http_post(UPLOAD_URL, "utf-8", body.toString(), boundary,
					Xauth4SinaService.authorization("POST", UPLOAD_URL, new TreeMap<String, String>(), token, secret), pic);
			return result.contains("created_at");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static Map<String, String> params(String content, String latitude, String longitude) {
		// A TreeMap keeps the keys sorted, so the multipart parts always come out in the same
		// order.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("status", content);
		// Location is sent only when both values are present; a single coordinate on its own is
		// dropped.
		if (latitude != null && longitude != null) {
			params.put("lat", latitude);
			params.put("long", longitude);
		}
		return params;
	}
}

/*
 * Implements the xAuth login and the OAuth 1.0a request signing used for Sina Weibo. xauth4Sina
 * posts the username and password as signed form fields and parses the form-encoded reply into
 * token values. formBody and authorization are also used by ShareBlogService, and callers must
 * pass the same parameter map to both so that the signed values match the body. encode applies the
 * percent-encoding OAuth requires for keys, values and the base string.
 */
package cn.garmevio.InterPhoto.poco_share_to.xauth4sina;

import cn.garmevio.InterPhoto.poco_share_to.utils.Constant;
import cn.garmevio.InterPhoto.sina20.QUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 以 xAuth（OAuth 1.0a，HMAC-SHA1 签名）登录新浪微博
 */
public class Xauth4SinaService {

	private static final String ACCESS_TOKEN_URL = "https://api.weibo.com/oauth/access_token";

	/**
	 * 用户名密码换取 access token；登录失败返回 null
	 */
	public static Xauth4SinaData xauth4Sina(String userName, String passWord) throws Exception {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("x_auth_username", userName);
		params.put("x_auth_password", passWord);
		params.put("x_auth_mode", "client_auth");
		String result = QUtil.Http_post(ACCESS_TOKEN_URL, "utf-8", formBody(params),
				authorization("POST", ACCESS_TOKEN_URL, params, null, null));
		Map<String, String> values = new HashMap<String, String>();
		// The reply is split on & and each pair on its first =, so
		// oauth_token=a&oauth_token_secret=b gives two entries. The check i > 0 skips pieces with
		// no = or with an empty name.
		for (String pair : result.trim().split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				values.put(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		// Both token parts are required; a reply without them, such as an error text, returns null
		// instead of throwing.
		if (values.get("oauth_token") == null || values.get("oauth_token_secret") == null) {
			return null;
		}
		Xauth4SinaData data = new Xauth4SinaData();
		data.setUserId(values.get("user_id"));
		data.setAccessToken(values.get("oauth_token"));
		data.setAccessTokenSecret(values.get("oauth_token_secret"));
		return data;
	}

	/**
	 * 表单参数按 OAuth 的百分号编码拼成请求体
	 */
	public static String formBody(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	/**
	 * 带签名的 Authorization 请求头。params 为参与签名的表单参数（multipart 时为空），token 为空时是取令牌的请求
	 */
	public static Map<String, String> authorization(String method, String url, Map<String, String> params, String token,
			String tokenSecret) throws Exception {
		Map<String, String> oauth = new TreeMap<String, String>();
		oauth.put("oauth_consumer_key", Constant.SINA_CONSUMER_KEY);
		// A fresh random nonce and a timestamp in seconds make each signature single-use. The
		// nonce is the UUID with its dashes removed, which leaves 32 hex characters.
		oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
		oauth.put("oauth_signature_method", "HMAC-SHA1");
		oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		oauth.put("oauth_version", "1.0");
		if (token != null) {
			oauth.put("oauth_token", token);
		}
		// Form parameters and oauth_ values are merged into one TreeMap so that they are sorted by
		// key, as the signature base string requires.
		Map<String, String> all = new TreeMap<String, String>(params);
		all.putAll(oauth);
		// The base string is METHOD&encoded-url&encoded-params. formBody encodes the parameters
		// once, and the whole parameter string is then encoded again.
		String base = method + "&" + encode(url) + "&" + encode(formBody(all));
		Mac mac = Mac.getInstance("HmacSHA1");
		// The signing key is the encoded consumer secret and the token secret joined by &. When a
		// token is being requested there is no secret yet, so the key ends with a bare &.
		String key = encode(Constant.SINA_CONSUMER_SECRET) + "&" + (tokenSecret == null ? "" : encode(tokenSecret));
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		// The signature is added to the header values only after the base string is built, so it
		// never signs itself. NO_WRAP keeps the Base64 text on one line for the header.
		oauth.put("oauth_signature", Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP));
		StringBuilder header = new StringBuilder("OAuth ");
		for (Map.Entry<String, String> entry : oauth.entrySet()) {
			// 6 is the length of the OAuth prefix plus its space, so a comma goes only between
			// entries.
			if (header.length() > 6) {
				header.append(", ");
			}
			header.append(entry.getKey()).append("=\"").append(encode(entry.getValue())).append('"');
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", header.toString());
		return headers;
	}

	private static String encode(String s) throws Exception {
		// URLEncoder does form encoding. Swapping + for %20, * for %2A and %7E back to ~ yields
		// RFC 3986 percent-encoding, and null becomes the empty string.
		return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}

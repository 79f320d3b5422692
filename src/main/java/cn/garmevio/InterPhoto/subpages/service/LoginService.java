/*
 * Sends a username and password to a fixed login address as a URL-encoded form POST and returns
 * the server's raw reply as text. LoginTask calls it on a background thread and interprets the
 * reply. A non-200 status shuts down the HTTP client and throws, so callers see either the body or
 * an exception.
 */
package cn.garmevio.InterPhoto.subpages.service;

import cn.garmevio.InterPhoto.util.StreamTools;

import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoginService {
	/**
	 * 登录用户
	 * @param username
	 * @param password
	 * @return 服务端返回的登录结果
	 * @throws Exception
	 */
	
	public String loginpoco(String username, String password) throws Exception{
		
		String path = "http://img.example/mymember/mtmpfile/SampleUpImage/checkUserIdentiy.php";
		
		// The name and password go in the POST body, so they stay out of the URL and the server's logs.
		StringBuilder sBuilder = new StringBuilder();
		
		sBuilder.append("name=");
		// StringBuilder.append with a null String appends the four letters "null", so a missing
		// name is sent as "name=null". The password line behaves the same way.
		sBuilder.append(username == null ? null : URLEncoder.encode(username, "UTF-8"));
		sBuilder.append("&pass=");
		sBuilder.append(password == null ? null : URLEncoder.encode(password, "UTF-8"));
		
		HttpPost httpPost = new HttpPost(path);
		StringEntity loginBody = new StringEntity(sBuilder.toString(), "UTF-8");
		loginBody.setContentType("application/x-www-form-urlencoded");
		httpPost.setEntity(loginBody);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Sets the connect timeout to 8000 ms. Reading the response has no limit set here.
		httpClient.getParams().setIntParameter("http.connection.timeout", 8000);
		HttpResponse httpResponse = httpClient.execute(httpPost);
		if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			httpClient.getConnectionManager().shutdown();
			throw new Exception("conn exception");
		}
		InputStream inputStream = httpResponse.getEntity().getContent();
		
		byte[] data = StreamTools.readStream(inputStream);
		
		// The bytes are decoded with the platform's default charset.
		return new String(data);
	}
}

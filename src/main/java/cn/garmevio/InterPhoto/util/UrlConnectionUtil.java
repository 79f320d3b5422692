package cn.garmevio.InterPhoto.util;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlConnectionUtil {
	public static InputStream get(String path) throws Exception{
		HttpGet httpRequest  = new  HttpGet(path);
		HttpClient httpClient=new DefaultHttpClient();
		// Connection timeout of 8000 ms.
		httpClient.getParams().setIntParameter("http.connection.timeout",8000);
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		// Only status 200 returns the body. Any other code, including other 2xx codes, releases the
		// connection and throws. The caller owns the stream and must close it.
		if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			return httpResponse.getEntity().getContent();
		}else{
			httpClient.getConnectionManager().shutdown();
			throw new Exception("conn exception");
		}
	}
}

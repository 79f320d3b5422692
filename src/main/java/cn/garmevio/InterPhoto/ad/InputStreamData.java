package cn.garmevio.InterPhoto.ad;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Both methods leave the returned stream to the caller, who must close it.
 */
public class InputStreamData {
	
	/**
	 * 通过url 获取 资源
	 */
	
	public static InputStream getInputStreamData(String urlStr) throws Exception
	{
	    System.out.println(urlStr);
		// The connect timeout is 60 * 1000 = 60000 ms here, against 10 s in getRequest.
		InputStream inputStream = null;
		//创建HttpGet 对象
		HttpGet httpRequest = new HttpGet(urlStr);
		//获取HttpClient 对象(客户端开发)
		HttpClient httpClient = new DefaultHttpClient();//相当于一个浏览器
		//设置参数，连接超时
		httpClient.getParams().setIntParameter("http.connection.timeout", 60 * 1000);
		///相当于浏览器发出请求
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		// Any status other than 200 releases the connection and returns null instead of throwing, so
		// callers have to check for null.
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		{
			//远程响应数据的内容
		     inputStream = httpResponse.getEntity().getContent();
		     if(inputStream == null)
		    	 System.out.println("inputStream in inputStreamData is null");
		     else
		    	 System.out.println("inputStream in inputStreamData is not null");
		}
		else
			httpClient.getConnectionManager().shutdown();
        return inputStream;		
	}
	
	/**
	 * 获取资源
	 * @throws Exception
	 */
	public static InputStream getRequest(String strUrl) throws Exception
	{
		InputStream inputStream = null;
		//创建HttpGet 对象
		HttpGet httpRequest = new HttpGet(strUrl);
		//获取HttpClient 对象(客户端开发)
		HttpClient httpClient = new DefaultHttpClient();//相当于一个浏览器
		//设置参数，连接超时
		httpClient.getParams().setIntParameter("http.connection.timeout", 10 * 1000);
		///相当于浏览器发出请求
		HttpResponse httpResponse = httpClient.execute(httpRequest); 
		//获取请求状态
		int responseCode = httpResponse.getStatusLine().getStatusCode();
		// Unlike getInputStreamData, a status other than 200 throws, so a returned stream comes
		// only from a 200 response.
		if(responseCode == HttpStatus.SC_OK)
		{
			inputStream = httpResponse.getEntity().getContent();
		}
		else
		{
			httpClient.getConnectionManager().shutdown();
			throw new Exception("conn exception");
		}
		return inputStream;
	}
}

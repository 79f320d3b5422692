package cn.garmevio.InterPhoto.subpages.service;

import cn.garmevio.InterPhoto.util.StreamTools;
import cn.garmevio.InterPhoto.util.UrlConnectionUtil;

import java.io.InputStream;
import java.net.URLEncoder;

public class LoginService {
	/**
	 * 登录用户
	 * @param username
	 * @param password
	 * @return 服务端返回的登录结果
	 * @throws Exception
	 */
	
	public String loginpoco(String username, String password) throws Exception{
		
		String path = "http://img.example/mymember/mtmpfile/SampleUpImage/checkUserIdentiy.php?";
		
		StringBuilder sBuilder = new StringBuilder(path);
		
		sBuilder.append("name=");
		sBuilder.append(username == null ? null : URLEncoder.encode(username, "UTF-8"));
		sBuilder.append("&pass=");
		sBuilder.append(password == null ? null : URLEncoder.encode(password, "UTF-8"));
		
		String loginPath = sBuilder.toString();
		
		InputStream inputStream = UrlConnectionUtil.get(loginPath);
		
		byte[] data = StreamTools.readStream(inputStream);
		
		return new String(data);
	}
}

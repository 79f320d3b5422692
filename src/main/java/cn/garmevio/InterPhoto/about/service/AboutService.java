/*
 * Fetches the friend-app list and submits ratings over HTTP GET through UrlConnectionUtil, handing
 * each response stream to AboutXmlPaser. Both methods run on the background threads of the task
 * classes.
 */
package cn.garmevio.InterPhoto.about.service;

import cn.garmevio.InterPhoto.about.model.FriendApp;
import cn.garmevio.InterPhoto.about.util.AboutXmlPaser;
import cn.garmevio.InterPhoto.util.UrlConnectionUtil;

import java.io.InputStream;

public class AboutService {

	/**
	 * 获取友情应用的信息
	 */
	public FriendApp getFriendApp() throws Exception {

		final String URL = "http://img.example/mtmpfile/food_iphone/get_friend_app_list.php?cid=interphoto&cos=android";
		// Any network or parse exception propagates to GetFriendAppTask, which turns it into a
		// null result.
		InputStream inputStream = UrlConnectionUtil.get(URL);
		// The parsers close the stream only on some paths.
		try {
			return AboutXmlPaser.paserFriendApp(inputStream);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * The score is appended without URL encoding. Only the codes "1" to "3" are passed in from
	 * AboutActivity.
	 */
	public String scored(String score) throws Exception {
		String URL = "http://img.example/mtmpfile/food_iphone/magazine/save_reback_info.php?";
		StringBuilder sBuilder = new StringBuilder(URL);
		sBuilder.append("score=");
		sBuilder.append(score);
		sBuilder.append("&app=interphoto_android");
		URL = sBuilder.toString();
		InputStream inputStream = UrlConnectionUtil.get(URL);
		try {
			// Returns the parsed response code; ScoreTask treats "0000" as success.
			return AboutXmlPaser.paserScore(inputStream);
		} finally {
			inputStream.close();
		}
	}
}

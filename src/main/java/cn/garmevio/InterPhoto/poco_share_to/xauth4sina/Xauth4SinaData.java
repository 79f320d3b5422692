/*
 * Holds the user id and the access token pair returned by Xauth4SinaService.xauth4Sina. The token
 * and secret are the values ShareBlogService takes as its token and secret arguments.
 */
package cn.garmevio.InterPhoto.poco_share_to.xauth4sina;

/**
 * xAuth 登录新浪微博得到的用户与令牌
 */
public class Xauth4SinaData {

	private String userId;
	private String accessToken;
	private String accessTokenSecret;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	public void setAccessTokenSecret(String accessTokenSecret) {
		this.accessTokenSecret = accessTokenSecret;
	}

}

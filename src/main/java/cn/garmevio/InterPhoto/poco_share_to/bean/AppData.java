/*
 * Holds Sina and QQ login results (access token, token secret, and a Sina user id or a QQ user
 * name) in plain fields with getters and setters. Nothing here is saved to storage, so the values
 * last only as long as this Application object. Each field stays null until its setter runs.
 */
package cn.garmevio.InterPhoto.poco_share_to.bean;

import android.app.Application;

/**
 * 登录成功后，存放必要的信息。微博、腾讯微博登录包含access Token，
 * 用于获得access Token，才能调用各个API。
 */
public class AppData extends Application {

	/**
	 * The Sina group keeps a user id while the QQ group below keeps a user name; callers must read
	 * the matching getter for each platform.
	 */
	private String sinaAccessToken;
	
	private String sinaAccessTokenSecret;
	
	private String sinaUserId;
	
	private String qqAccessToken;
	
	private String qqAccessTokenSecret;
	
	private String qqUserName;
	
	public String getSinaAccessToken() {
		return sinaAccessToken;
	}

	public void setSinaAccessToken(String sinaAccessToken) {
		this.sinaAccessToken = sinaAccessToken;
	}

	public String getSinaAccessTokenSecret() {
		return sinaAccessTokenSecret;
	}

	public void setSinaAccessTokenSecret(String sinaAccessTokenSecret) {
		this.sinaAccessTokenSecret = sinaAccessTokenSecret;
	}

	public String getSinaUserId() {
		return sinaUserId;
	}

	public void setSinaUserId(String sinaUserId) {
		this.sinaUserId = sinaUserId;
	}

	public String getQqAccessToken() {
		return qqAccessToken;
	}

	public void setQqAccessToken(String qqAccessToken) {
		this.qqAccessToken = qqAccessToken;
	}

	public String getQqAccessTokenSecret() {
		return qqAccessTokenSecret;
	}

	public void setQqAccessTokenSecret(String qqAccessTokenSecret) {
		this.qqAccessTokenSecret = qqAccessTokenSecret;
	}

	public String getQqUserName() {
		return qqUserName;
	}

	public void setQqUserName(String qqUserName) {
		this.qqUserName = qqUserName;
	}
	
}

/*
 * Plain holder for a version check result: the update flag, the version string and the app
 * download address, all kept as strings.
 */
package cn.garmevio.InterPhoto.cover.model;

/**
 * 版本检测结果：update 为 "1" 时有新版本
 */
public class CheckVerData {

	private String update;
	private String version;
	private String appUrl;

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

}

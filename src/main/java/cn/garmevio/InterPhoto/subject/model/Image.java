/*
 * Serializable subject image item with type, src, thumb and res strings; SubpagesActivity takes
 * res from it as the address of the pages to load.
 */
package cn.garmevio.InterPhoto.subject.model;

import java.io.Serializable;

/**
 * 专辑图片项，res 为子页面地址
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String src;
	private String thumb;
	private String res;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

}

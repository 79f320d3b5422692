/*
 * Serializable read-image item holding type, alt, res, tag, thumb and title strings, with no logic
 * beyond the accessors.
 */
package cn.garmevio.InterPhoto.readimage.model;

import java.io.Serializable;

/**
 * 读图中的一张图片
 */
public class ReadImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String alt;
	private String res;
	private String tag;
	private String thumb;
	private String title;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

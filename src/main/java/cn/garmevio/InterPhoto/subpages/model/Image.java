/*
 * Serializable holder of one large image's text attributes, stored and returned as given with no
 * checks; GalleryAdapter reads src from it.
 */
package cn.garmevio.InterPhoto.subpages.model;

import java.io.Serializable;

/**
 * 子页面中的一张大图
 */
public class Image implements Serializable {

	/**
	 * A fixed id keeps older serialized copies readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String tag;
	private String src;
	private String title;
	private String alt;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

}

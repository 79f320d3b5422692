/*
 * Serializable cover image item holding type, time, src, res and alt strings. ImageAdapter reads
 * src and decodes it from disk only after it carries the file prefix.
 */
package cn.garmevio.InterPhoto.cover.model;

import java.io.Serializable;

/**
 * 封面图片项：type 为 "image" 的 item 标签
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String time;
	private String src;
	private String res;
	private String alt;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

}

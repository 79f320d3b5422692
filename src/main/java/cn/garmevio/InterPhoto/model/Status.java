/*
 * Serializable status holder. Programa and Subject write it into a Parcel with writeValue, which
 * relies on this Serializable form, so its fields must stay serializable.
 */
package cn.garmevio.InterPhoto.model;

import java.io.Serializable;

/**
 * 返回状态：code、alt 与 time 均取自 status 标签的属性
 */
public class Status implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String alt;
	private String time;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}

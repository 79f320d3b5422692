/*
 * Serializable column image item holding type, src and res strings, read and written only through
 * its accessors and stored inside a Gather.
 */
package cn.garmevio.InterPhoto.programa.model;

import java.io.Serializable;

/**
 * 栏目图片项
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String src;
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

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

}

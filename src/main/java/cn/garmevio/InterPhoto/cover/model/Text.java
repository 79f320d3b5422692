/*
 * Serializable cover text item with type, label, sublabel and res strings; it has no logic beyond
 * the accessors.
 */
package cn.garmevio.InterPhoto.cover.model;

import java.io.Serializable;

/**
 * 封面文字项：type 为 "text" 的 item 标签
 */
public class Text implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String label;
	private String sublabel;
	private String res;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSublabel() {
		return sublabel;
	}

	public void setSublabel(String sublabel) {
		this.sublabel = sublabel;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

}

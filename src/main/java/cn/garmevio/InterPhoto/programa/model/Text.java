/*
 * Serializable column text item with type, label and res strings. It sits beside an Image in a
 * Gather and has no logic beyond the accessors.
 */
package cn.garmevio.InterPhoto.programa.model;

import java.io.Serializable;

/**
 * 栏目文字项，res 为栏目下专辑的地址
 */
public class Text implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String label;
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

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

}

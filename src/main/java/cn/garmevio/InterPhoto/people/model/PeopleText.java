/*
 * Serializable people text item holding type, label and sublabel strings, with no behavior beyond
 * the accessors.
 */
package cn.garmevio.InterPhoto.people.model;

import java.io.Serializable;

/**
 * 人物文字项
 */
public class PeopleText implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String label;
	private String sublabel;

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

}

/*
 * Serializable record of one text entry in an issue: a label and sublabel, and the advertising
 * fields that go with it. Every value is kept as the string given, with no parsing or checks, so
 * callers compare ad and the other flags as text.
 */
package cn.garmevio.InterPhoto.zhoukan.model;

import java.io.Serializable;

/**
 * 周刊文字项；ad 为 "1" 时是广告
 */
public class ZhoukanText implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String label;
	private String sublabel;
	private String ad;
	private String adtype;
	private String adurl;
	private String adtongji;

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

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public String getAdtongji() {
		return adtongji;
	}

	public void setAdtongji(String adtongji) {
		this.adtongji = adtongji;
	}

}

/*
 * Serializable holder for the attributes of a text item, filled by SubjectXmlPaser through the
 * setters. The type, label and sublabel getters replace each "#8226;" with "·" and write the
 * result back into the field, so the first read changes the stored value.
 */
package cn.garmevio.InterPhoto.subject.model;

import java.io.Serializable;

public class Text implements Serializable{
	private static final long serialVersionUID = 1L;
	private String type;				//	文字块
	private String label;				//	标题
	private String sublabel;			//	副标题
	private String res;					//	封面图片：0右侧显示，1顶部显示
	private String ad;					//	广告图片地址，空间
	private String adurl;				//	广告网址
	private String adtype; 				//广告类型，target值。_blank打开新网页，_self在本网页打开
	private String adtongji; 			//统计链接
	
	public String getType() {
		
			this.type=type.replaceAll("#8226;", "·");
			return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Throws NullPointerException when label is null, as when the item had no label attribute;
	 * getType and getSublabel behave the same way for their fields.
	 */
	public String getLabel() {
			this.label=label.replaceAll("#8226;", "·");
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getSublabel() {
		this.sublabel=sublabel.replaceAll("#8226;", "·");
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
	public String getAd() {
		return ad;
	}
	public void setAd(String ad) {
		this.ad = ad;
	}
	public String getAdurl() {
		return adurl;
	}
	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}
	public String getAdtype() {
		return adtype;
	}
	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}
	public String getAdtongji() {
		return adtongji;
	}
	public void setAdtongji(String adtongji) {
		this.adtongji = adtongji;
	}	
}

/*
 * Serializable record of one issue image's string attributes, plus a decoded Bitmap held only in
 * memory and passed around through its accessors.
 */
package cn.garmevio.InterPhoto.zhoukan.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 周刊图片项；title 为其所在分组的标题
 */
public class ZhoukanImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String src;
	private String res;
	private String title;
	/**
	 * Transient because Bitmap is not Serializable: it is skipped when written and comes back null
	 * after deserialization, so it must be loaded again.
	 */
	private transient Bitmap imageBitmap;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

}

/*
 * Serializable subject entry pairing one Image and one Text; SubpagesActivity reads the image's
 * res to open the article pages.
 */
package cn.garmevio.InterPhoto.subject.model;

import java.io.Serializable;

/**
 * 专辑中的一篇：一张图片与一段文字
 */
public class Gather implements Serializable {

	private static final long serialVersionUID = 1L;

	private Image image;
	private Text text;

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public Text getText() {
		return text;
	}

	public void setText(Text text) {
		this.text = text;
	}

}

/*
 * Serializable holder for one friend app entry with name, image and link strings, read and written
 * through plain accessors and carried in FriendApp's list.
 */
package cn.garmevio.InterPhoto.about.model;

import java.io.Serializable;

/**
 * 友情应用
 */
public class AppLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String image;
	private String link;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}

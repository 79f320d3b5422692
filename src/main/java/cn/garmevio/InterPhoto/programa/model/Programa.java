/*
 * Parcelable issue record with status, isbn, title, image, pubdate and a list of Gather columns.
 * writeToParcel and the private Parcel constructor handle the fields in the same order, and
 * CREATOR lets the platform rebuild the record from a Bundle or an Intent.
 */
package cn.garmevio.InterPhoto.programa.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.InterPhoto.model.Status;

import java.util.ArrayList;

/**
 * 一期杂志的栏目列表
 */
public class Programa implements Parcelable {

	private Status status;
	private String isbn;
	private String title;
	private String image;
	private String pubdate;
	private ArrayList<Gather> gathers;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public ArrayList<Gather> getGathers() {
		return gathers;
	}

	public void setGathers(ArrayList<Gather> gathers) {
		this.gathers = gathers;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// writeValue stores the Serializable Status together with a type tag. It also accepts
		// null, which readValue gives back as null.
		out.writeValue(status);
		out.writeString(isbn);
		out.writeString(title);
		out.writeString(image);
		out.writeString(pubdate);
		// writeList writes every Gather through serialization, so Gather, Image and Text all need
		// to stay Serializable.
		out.writeList(gathers);
	}

	private Programa(Parcel in) {
		// Reads must follow the write order exactly; a swapped pair would silently put title into
		// isbn.
		status = (Status) in.readValue(Status.class.getClassLoader());
		isbn = in.readString();
		title = in.readString();
		image = in.readString();
		pubdate = in.readString();
		gathers = in.readArrayList(Gather.class.getClassLoader());
	}

	public Programa() {
	}

	public static final Parcelable.Creator<Programa> CREATOR = new Parcelable.Creator<Programa>() {
		public Programa[] newArray(int size) {
			return new Programa[size];
		}

		public Programa createFromParcel(Parcel source) {
			return new Programa(source);
		}
	};
}

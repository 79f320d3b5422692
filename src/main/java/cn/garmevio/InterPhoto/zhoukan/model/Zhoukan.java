/*
 * Parcelable record of one issue: writeToParcel writes its fields and the private Parcel
 * constructor reads them back, with CREATOR as the entry point Android uses to rebuild it. The
 * title, image and other strings pass through unchanged.
 */
package cn.garmevio.InterPhoto.zhoukan.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.InterPhoto.model.Status;

import java.util.ArrayList;

/**
 * 一期周刊的内容
 */
public class Zhoukan implements Parcelable {

	private Status status;
	private String isbn;
	private String title;
	private String image;
	private String pubdate;
	private ArrayList<ZhoukanGather> gather;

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

	public ArrayList<ZhoukanGather> getGather() {
		return gather;
	}

	public void setGather(ArrayList<ZhoukanGather> gather) {
		this.gather = gather;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor's reads exactly; changing one side alone
	 * shifts every later field.
	 */
	public void writeToParcel(Parcel out, int flags) {
		// writeValue takes status only if Parcel can write its type; it is read back with Status's
		// class loader.
		out.writeValue(status);
		out.writeString(isbn);
		out.writeString(title);
		out.writeString(image);
		out.writeString(pubdate);
		// Each ZhoukanGather goes through writeValue, so it too must be a type Parcel can write;
		// it is read with ZhoukanGather's class loader.
		out.writeList(gather);
	}

	private Zhoukan(Parcel in) {
		status = (Status) in.readValue(Status.class.getClassLoader());
		isbn = in.readString();
		title = in.readString();
		image = in.readString();
		pubdate = in.readString();
		gather = in.readArrayList(ZhoukanGather.class.getClassLoader());
	}

	public Zhoukan() {
	}

	public static final Parcelable.Creator<Zhoukan> CREATOR = new Parcelable.Creator<Zhoukan>() {
		public Zhoukan[] newArray(int size) {
			return new Zhoukan[size];
		}

		public Zhoukan createFromParcel(Parcel source) {
			return new Zhoukan(source);
		}
	};
}

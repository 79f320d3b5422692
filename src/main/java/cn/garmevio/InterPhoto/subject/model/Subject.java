/*
 * Parcelable subject record holding a Status, a title and a list of Gather entries. Fields are
 * written in the order status, title, gathers, and the private constructor reads them back in that
 * same order. Status and every Gather go through Java serialization inside the Parcel.
 */
package cn.garmevio.InterPhoto.subject.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.InterPhoto.model.Status;

import java.util.ArrayList;

/**
 * 专辑：一个栏目下的全部文章
 */
public class Subject implements Parcelable {

	private Status status;
	private String title;
	private ArrayList<Gather> gathers;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
		out.writeValue(status);
		out.writeString(title);
		out.writeList(gathers);
	}

	private Subject(Parcel in) {
		// The Status class loader lets readValue resolve the serialized object.
		status = (Status) in.readValue(Status.class.getClassLoader());
		title = in.readString();
		gathers = in.readArrayList(Gather.class.getClassLoader());
	}

	public Subject() {
	}

	public static final Parcelable.Creator<Subject> CREATOR = new Parcelable.Creator<Subject>() {
		public Subject[] newArray(int size) {
			return new Subject[size];
		}

		public Subject createFromParcel(Parcel source) {
			return new Subject(source);
		}
	};
}

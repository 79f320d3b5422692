/*
 * Holds one parsed cover-list reply: a Status, a total kept as text, and the list of Gather items.
 * It is Parcelable so it can travel in an Intent or Bundle. writeToParcel and the private Parcel
 * constructor must keep the same order (status, total, gathers), or the values read back will not
 * line up.
 */
package cn.garmevio.InterPhoto.cover.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.InterPhoto.model.Status;

import java.util.ArrayList;

public class Cover implements Parcelable {

	private Status status;
	private String total;
	private ArrayList<Gather> gathers;
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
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
	/**
	 * writeValue and writeList store each value together with its type, so status and every Gather
	 * must be of a type that Parcel can write.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(status);
		out.writeString(total);
		out.writeList(gathers);
	}
	private Cover(Parcel in) {
		// Class loaders are passed so the Status and Gather classes can be resolved while
		// unmarshalling.
		status = (Status) in.readValue(Status.class.getClassLoader());
		total = in.readString();
		gathers = in.readArrayList(Gather.class.getClassLoader()) ;		
	}
	
	public Cover(){}
	
	public static final Parcelable.Creator<Cover> CREATOR = new Parcelable.Creator<Cover>() {
		public Cover[] newArray(int size) {
			return new Cover[size];
		}
		
		public Cover createFromParcel(Parcel source) {
			return new Cover(source);
		}
	};
}

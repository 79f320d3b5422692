/*
 * Parcelable holder pairing a Status with a list of ReadImageItem, as built by XmlPaser and passed
 * between components in a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order: status first as a generic value, then the list.
 */
package cn.garmevio.InterPhoto.readimage.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.InterPhoto.model.Status;

import java.util.ArrayList;

/**
 * 本地现成的图片的模型
 */
public class ReadImage implements Parcelable{

	private Status status;
	private ArrayList<ReadImageItem> readImages;
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public ArrayList<ReadImageItem> getReadImages() {
		return readImages;
	}
	public void setReadImages(ArrayList<ReadImageItem> readImages) {
		this.readImages = readImages;
	}
	
	/**
	 * Rebuilds instances through the Parcel constructor, which reads fields in the order
	 * writeToParcel wrote them.
	 */
	public static Parcelable.Creator<ReadImage> CREATOR=new Creator<ReadImage>(){

		@Override
		public ReadImage[] newArray(int size) {
			return new ReadImage[size];
		}

		@Override
		public ReadImage createFromParcel(Parcel source) {
			
			return new ReadImage(source);
		}};
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Status must be a type Parcel.writeValue accepts, or writing throws.
		out.writeValue(status);
		out.writeList(readImages);

	}

	public ReadImage(Parcel in) {
		status = (Status) in.readValue(Status.class.getClassLoader());
		// ReadImageItem's class loader is used to rebuild each list element.
		readImages = in.readArrayList(ReadImageItem.class.getClassLoader());

	}
	
	/**
	 * Leaves status and the list null until the setters run.
	 */
	public ReadImage() {
		super();
	}
	
	
}

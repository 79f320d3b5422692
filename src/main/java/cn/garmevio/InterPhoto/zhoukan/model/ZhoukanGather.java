/*
 * Pairs one image entry with one text entry for a single magazine row and makes the pair
 * Parcelable. writeToParcel writes image then text with writeValue, and the private Parcel
 * constructor reads them back in the same order. Either field may be null.
 */
package cn.garmevio.InterPhoto.zhoukan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZhoukanGather implements Parcelable{

	private ZhoukanImage image;
	
	private ZhoukanText text;
	
	public ZhoukanImage getImage() {
		return image;
	}

	public void setImage(ZhoukanImage image) {
		this.image = image;
	}

	public ZhoukanText getText() {
		return text;
	}

	public void setText(ZhoukanText text) {
		this.text = text;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	    out.writeValue(image);
	    out.writeValue(text);
	}

	public static Parcelable.Creator<ZhoukanGather> CREATOR = new Parcelable.Creator<ZhoukanGather>(){
		
		@Override
		public ZhoukanGather[] newArray(int size) {
			return new ZhoukanGather[size];
		}

		@Override
		public ZhoukanGather createFromParcel(Parcel source) {
			return new ZhoukanGather(source);
		}
		
	};
	
	private ZhoukanGather(Parcel in) {
		// Read order must match writeToParcel; the class loaders let readValue rebuild the nested
		// types.
		image = (ZhoukanImage)in.readValue(ZhoukanImage.class.getClassLoader());
		text = (ZhoukanText)in.readValue(ZhoukanText.class.getClassLoader());
	}
	
	/**
	 * Used by the parser, which fills the fields through the setters.
	 */
	public ZhoukanGather(){
	}
}

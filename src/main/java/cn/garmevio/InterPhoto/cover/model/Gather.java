/*
 * One cover entry: its Text and Image descriptors plus a Bitmap held in memory. Only text and
 * image are written to a Parcel, in that order, and the private constructor reads them back in the
 * same order. The bitmap is left out, so a Gather rebuilt from a parcel, such as the one put into
 * the ZhoukanActivity intent, starts with a null bitmap.
 */
package cn.garmevio.InterPhoto.cover.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Gather implements Parcelable {
	
	private Text text;
	private Image image;
	private Bitmap imageBitmap;
	
	
	public Bitmap getImageBitmap() {
		return imageBitmap;
	}
	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}
	public Text getText() {
		return text;
	}
	public void setText(Text text) {
		this.text = text;
	}
	public Image getImage() {
		return image;
	}
	public void setImage(Image image) {
		this.image = image;
	}
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(text);
		out.writeValue(image);
	}
	private Gather(Parcel in) {
		text = (Text) in.readValue(Text.class.getClassLoader());
		image = (Image) in.readValue(Image.class.getClassLoader());			
	}
	
	public Gather(){};
	
	public static final Parcelable.Creator<Gather> CREATOR = new Parcelable.Creator<Gather>() {
		public Gather[] newArray(int size) {
			return new Gather[size];
		}
		
		public Gather createFromParcel(Parcel source) {
			return new Gather(source);
		}
	};
}

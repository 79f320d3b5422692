/*
 * Parcelable pair of one image and one text, forming a single entry in the people list. It is
 * parcelled as image then text with writeValue, and the private constructor reads them back in
 * that order.
 */
package cn.garmevio.InterPhoto.people.model;

import android.os.Parcel;
import android.os.Parcelable;

/**  
 * Title: PeopleGather.java
 * Description: 人物图册类别实体类
 */
public class PeopleGather implements Parcelable{
	private PeopleImage image;
	private PeopleText text;

	public PeopleImage getImage() {
		return image;
	}

	public void setImage(PeopleImage image) {
		this.image = image;
	} 

	public PeopleText getText() {
		return text;
	}

	public void setText(PeopleText text) {
		this.text = text;
	}

	//系统提供了打包与解包方法 （&）简单易用  
	@Override
    public int describeContents() {
        return 0;  
    } 
	
    public static Parcelable.Creator<PeopleGather> CREATOR = new Parcelable.Creator<PeopleGather>() {  
        public PeopleGather createFromParcel(Parcel source) {  
            return new PeopleGather(source);  
        }  
   
        public PeopleGather[] newArray(int size) {  
            return new PeopleGather[size];  
        }  
    };
    private PeopleGather(Parcel in) {  
    	// This read order must match writeToParcel; swapping the two lines would throw a
    	// ClassCastException.
    	image = (PeopleImage) in.readValue(PeopleImage.class.getClassLoader());
    	text = (PeopleText) in.readValue(PeopleText.class.getClassLoader());  
    }  
    public void writeToParcel(Parcel out, int flags) {  
    	out.writeValue(image);
    	out.writeValue(text);
    } 
	/**
	 * XmlPaser starts each entry with this constructor when a gather tag opens and fills it
	 * through the setters.
	 */
	public PeopleGather() {
		super();
	}
}

/*
 * Parcelable model for one people list: a Status and an ArrayList of PeopleGather entries.
 * writeToParcel writes the status and then the list, and the private Parcel constructor reads them
 * back in that same order, which Parcel requires. Android uses CREATOR to rebuild instances and
 * arrays from a Parcel.
 */
package cn.garmevio.InterPhoto.people.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.InterPhoto.model.Status;

import java.util.ArrayList;

/**  
 * Title: People.java
 * Description: 人物实体类
 */
public class People implements Parcelable{
	
	private Status status;
	private ArrayList<PeopleGather> gather;
	
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public ArrayList<PeopleGather> getGather() {
		return gather;
	}
	public void setGather(ArrayList<PeopleGather> gather) {
		this.gather = gather;
	}
	
	//系统提供了打包与解包方法 （&）简单易用  
    public int describeContents() {
        return 0;  
    } 
    public static Parcelable.Creator<People> CREATOR = new Parcelable.Creator<People>() {  
        public People createFromParcel(Parcel source) {  
            return new People(source);  
        }  
   
        public People[] newArray(int size) {  
            return new People[size];  
        }  
    };
  
    public void writeToParcel(Parcel out, int flags) {  
    	// writeValue writes a type tag first, so a null status or list survives the round trip as
    	// null.
    	out.writeValue(status);
    	out.writeList(gather);
    }  
    //由于反序列化是要有顺序的，所以必须按照一步一步的来，也就是下面的构造方法了
    private People(Parcel in) {  
        // The order here must match writeToParcel: status first, then the gather list.
        status = (Status) in.readValue(Status.class.getClassLoader());  
        // The class loader passed in lets each PeopleGather in the list be rebuilt through its own
        // CREATOR.
        gather = in.readArrayList(PeopleGather.class.getClassLoader());  
    } 
	/**
	 * XmlPaser creates People through this constructor and fills it with the setters.
	 */
	public People() {
		super();
	}
}

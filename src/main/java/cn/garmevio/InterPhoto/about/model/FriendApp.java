/*
 * Parcelable list of friend apps with result and total strings. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order, and CREATOR is what the platform
 * calls to rebuild an instance from a Parcel.
 */
package cn.garmevio.InterPhoto.about.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 友情应用列表
 */
public class FriendApp implements Parcelable {

	private String result;
	private String total;
	private List<AppLink> appLinks;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<AppLink> getAppLinks() {
		return appLinks;
	}

	public void setAppLinks(List<AppLink> appLinks) {
		this.appLinks = appLinks;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(result);
		out.writeString(total);
		// writeList writes each AppLink through its Serializable form, so AppLink must stay
		// serializable.
		out.writeList(appLinks);
	}

	private FriendApp(Parcel in) {
		result = in.readString();
		total = in.readString();
		// The AppLink class loader lets the Parcel resolve the serialized elements when the list
		// is read back.
		appLinks = in.readArrayList(AppLink.class.getClassLoader());
	}

	public FriendApp() {
	}

	public static final Parcelable.Creator<FriendApp> CREATOR = new Parcelable.Creator<FriendApp>() {
		public FriendApp[] newArray(int size) {
			return new FriendApp[size];
		}

		public FriendApp createFromParcel(Parcel source) {
			return new FriendApp(source);
		}
	};
}

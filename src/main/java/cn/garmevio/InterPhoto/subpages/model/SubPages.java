/*
 * A parcelable record for one sub-page: status, title, description, image, publication date, the
 * neighbouring page resources and its list of Image objects. GetSubpagesTask puts it in a Bundle,
 * so Android writes it through writeToParcel and rebuilds it through CREATOR and the private
 * Parcel constructor. Those two must handle the fields in the same order and with matching calls,
 * or every later field is read from the wrong bytes. The title and description getters turn each
 * "#8226;" into a middle dot "·".
 */
package cn.garmevio.InterPhoto.subpages.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garmevio.InterPhoto.model.Status;

import java.util.ArrayList;

/**
 * 实体类：SubPages(可变页面实体类)
 */
public class SubPages implements Parcelable {

	private Status status;// 状态
	private String title;
	private String description;
	private String image;
	private String pubdate;
	private String pre_resource;// 前一个可变页面资源
	private String nxt_resource;// 后一个可变页面资源
	private ArrayList<Image> images;// images数组

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getTitle() {
		// The replaced text is stored back into the field, so repeated calls return the same
		// result. A title that was never set is null, and replaceAll on it throws a
		// NullPointerException.
		title = title.replaceAll("#8226;", "·");
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		// Same in-place rewrite as getTitle; a null description throws here too.
		description = description.replaceAll("#8226;", "·");
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getPre_resource() {
		return pre_resource;
	}

	public void setPre_resource(String pre_resource) {
		this.pre_resource = pre_resource;
	}

	public String getNxt_resource() {
		return nxt_resource;
	}

	public void setNxt_resource(String nxt_resource) {
		this.nxt_resource = nxt_resource;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(status);
		out.writeString(title);
		out.writeString(description);
		out.writeString(image);
		out.writeString(pubdate);
		out.writeString(pre_resource);
		out.writeString(nxt_resource);
		out.writeList(images);

	}

	public static Parcelable.Creator<SubPages> CREATOR = new Parcelable.Creator<SubPages>() {

		@Override
		public SubPages[] newArray(int size) {

			return new SubPages[size];
		}

		@Override
		public SubPages createFromParcel(Parcel in) {
			return new SubPages(in);
		}

	};

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them.
	 */
	private SubPages(Parcel in) {
		this.status = (Status) in.readValue(Status.class.getClassLoader());
		this.title = in.readString();
		this.description = in.readString();
		this.image = in.readString();
		this.pubdate = in.readString();
		this.pre_resource = in.readString();
		this.nxt_resource =in.readString();
		this.images = in.readArrayList(Image.class.getClassLoader());

	}

	/**
	 * Leaves every field null, so callers must set the title and description before calling their
	 * getters.
	 */
	public SubPages() {

	}

}

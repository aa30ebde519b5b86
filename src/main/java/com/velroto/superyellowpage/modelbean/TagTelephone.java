/*
 * Holds one tagged phone number with its tag text, a timestamp and an upload flag, and lets it
 * pass between Android components as a Parcelable. The CREATOR rebuilds an instance through the
 * Parcel constructor, which reads the fields back in the same order that writeToParcel wrote them.
 */
package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

public class TagTelephone implements Parcelable {
	private String number;
	private String markTag;
	private String timestamp;
	//是否已上传
	private int uploaded = 0;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMarkTag() {
		return markTag;
	}

	public void setMarkTag(String markTag) {
		this.markTag = markTag;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getUploaded() {
		return uploaded;
	}

	public void setUploaded(int uploaded) {
		this.uploaded = uploaded;
	}

	public TagTelephone() {
		super();
	}

	/* 实现Parcelable.Creator */
	public static final Parcelable.Creator<TagTelephone> CREATOR = new Parcelable.Creator<TagTelephone>() {
		public TagTelephone createFromParcel(Parcel in) {
			return new TagTelephone(in);
		}

		public TagTelephone[] newArray(int size) {
			return new TagTelephone[size];
		}
	};
	
	/**
	 * Called by CREATOR. After this constructor runs, timestamp stays null because the parcel does
	 * not carry it.
	 */
	public TagTelephone(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// timestamp 不参与序列化
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(number);
		dest.writeString(markTag);
		dest.writeInt(uploaded);
	}

	/**
	 * Reads two strings and then one int, mirroring writeToParcel. Parcel values carry no tags, so
	 * changing the order on only one side shifts every later value into the wrong field.
	 */
	private void readFromParcel(Parcel in) {
		this.number = in.readString();
		this.markTag = in.readString();
		this.uploaded = in.readInt();
	}

	@Override
	public String toString() {
		return "TagTelephone [number=" + number + ", markTag=" + markTag
				+ ", timestamp=" + timestamp + ", uploaded=" + uploaded + "]";
	}


}

/*
 * Carries one phone directory entry (description, number, source, type, ranking and flag) and
 * makes it Parcelable. writeToParcel emits the six fields in a fixed order. readFromParcel,
 * reached through CREATOR and the protected Parcel constructor, reads them back in that same
 * order.
 */
package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电话号码封装类
 *
 */
public class TelephoneNum implements Parcelable {




	// 电话描述
	private String telDesc;
	private String telNum;
	// 来源
	private String telSource;
	// 类型
	private int telType;
	// 排序
	private int telRanking;
	// 标记
	private String telFlag;

	public String getTelDesc() {
		return telDesc;
	}

	public void setTelDesc(String telDesc) {
		this.telDesc = telDesc;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}

	public String getTelSource() {
		return telSource;
	}

	public void setTelSource(String telSource) {
		this.telSource = telSource;
	}

	public int getTelType() {
		return telType;
	}

	public void setTelType(int telType) {
		this.telType = telType;
	}

	public int getTelRanking() {
		return telRanking;
	}

	public void setTelRanking(int telRanking) {
		this.telRanking = telRanking;
	}

	public String getTelFlag() {
		return telFlag;
	}

	public void setTelFlag(String telFlag) {
		this.telFlag = telFlag;
	}

	@Override
	public String toString() {
		return "TelephoneNum [telDesc=" + telDesc + ", telNum=" + telNum
				+ ", telSource=" + telSource + ", telType=" + telType
				+ ", telRanking=" + telRanking + ", telFlag=" + telFlag + "]";
	}

	public TelephoneNum() {
		super();
	}

	/* 实现Parcelable.Creator */
	public static final Parcelable.Creator<TelephoneNum> CREATOR = new Parcelable.Creator<TelephoneNum>() {
		public TelephoneNum createFromParcel(Parcel in) {
			return new TelephoneNum(in);
		}

		public TelephoneNum[] newArray(int size) {
			return new TelephoneNum[size];
		}
	};

	/**
	 * Protected, so outside code builds instances with the no-arg constructor and the setters,
	 * while CREATOR, declared inside the class, can still call it.
	 */
	protected TelephoneNum(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is three strings, two ints, then one string, and it must match
		// readFromParcel exactly. Parcel stores values without tags, so a mismatch reads the wrong
		// data into every later field.
		dest.writeString(telDesc);
		dest.writeString(telNum);
		dest.writeString(telSource);
		dest.writeInt(telType);
		dest.writeInt(telRanking);
		dest.writeString(telFlag);
	}

	protected void readFromParcel(Parcel in) {
		this.telDesc = in.readString();
		this.telNum = in.readString();
		this.telSource = in.readString();
		this.telType = in.readInt();
		this.telRanking = in.readInt();
		this.telFlag = in.readString();
	}
}

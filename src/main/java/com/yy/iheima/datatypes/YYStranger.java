/*
 * Plain parcelable record describing a phone number and the shop it was matched to: names,
 * descriptions, risk and flag data, image links, address, intro and website. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order. isEmpty reports
 * whether no descriptive text field was filled in, and toString formats the fields for logs.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class YYStranger implements Parcelable {

	/**
	 * Rank codes 0 to 3 offered to callers; nothing in this class checks a value against them.
	 */
	public static final int PHONE_RANK_NO = 0;// 默认类型
	public static final int PHONE_RANK_OFFICIAL = 1;// 官方认证
	public static final int PHONE_RANK_EXACT = 2;// 精准匹配
	public static final int PHONE_RANK_NORMAL = 3;// 智能匹配

	/**
	 * Phone type codes. There are no constants for 5 to 7.
	 */
	public static final int PHONE_TYPE_MOBILE = 1;// 手机
	public static final int PHONE_TYPE_FAX = 2;// 传真
	public static final int PHONE_TYPE_TEL = 3;// 座机
	public static final int PHONE_TYPE_HOTLINE = 4;// 热线
	public static final int PHONE_TYPE_SMS = 8;// 短信
	public static final int PHONE_TYPE_OUTBOUND = 9;// 呼出

	public long _id;
	public String shopId;// 商户id
	public String name;// 商户名称
	public String phoneDesc;// 号码描述
	/**
	 * Carried through the Parcel as an int: 1 for true, 0 for false.
	 */
	public boolean highRisk;// 风险号码标记
	public String flagType;// 号码认证标记
	public int flagNum;// 号码被标记次数
	public int phoneType;
	public int phoneRank;
	public String logoUrl;// logo图片链接
	public String imageUrl;// 图片链接
	public String phone;// 匹配到的号码
	public String phoneLocal;
	public String addr;// 商户地址
	public String intro;// 商户简介
	public String url;
	public String web;// 商户网址
	public long lastUpdate;

	/**
	 * True only when every listed text field is null or empty. phone, url, the numeric fields and
	 * highRisk are not consulted, so a record holding only a phone number counts as empty.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(shopId) && TextUtils.isEmpty(name)
				&& TextUtils.isEmpty(phoneDesc)
				&& TextUtils.isEmpty(phoneLocal)
				&& TextUtils.isEmpty(flagType) && TextUtils.isEmpty(logoUrl)
				&& TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(addr)
				&& TextUtils.isEmpty(intro) && TextUtils.isEmpty(web);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder("YYStranger [");

		builder.append("_id=").append(_id).append(", ");
		builder.append("shopId=").append(shopId).append(", ");
		builder.append("name=").append(name).append(", ");
		builder.append("phoneDesc=").append(phoneDesc).append(", ");
		builder.append("phoneType=").append(phoneType).append(", ");
		builder.append("phone=").append(phone).append(", ");
		builder.append("phoneLocal=").append(phoneLocal).append(", ");
		builder.append("phoneRank=").append(phoneRank).append(", ");
		builder.append("highRisk=").append(highRisk).append(", ");
		builder.append("flagNum=").append(flagNum).append(", ");
		builder.append("flagType=").append(flagType).append(", ");
		builder.append("logoUrl=").append(logoUrl).append(", ");
		builder.append("imageUrl=").append(imageUrl).append(", ");
		builder.append("addr=").append(addr).append(", ");
		builder.append("intro=").append(intro).append(", ");
		builder.append("web=").append(web).append(", ");
		builder.append("lastUpdate=").append(lastUpdate).append("]");

		return builder.toString();
	}

	public YYStranger() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. A field added to only one side, or at a
	 * different position, shifts every later value into the wrong field.
	 */
	public YYStranger(Parcel src) {
		_id = src.readLong();

		shopId = src.readString();
		name = src.readString();
		phoneDesc = src.readString();
		phoneType = src.readInt();
		phone = src.readString();
		phoneLocal = src.readString();
		phoneRank = src.readInt();
		// Any stored value other than 1 decodes as false.
		highRisk = src.readInt() == 1 ? true : false;
		flagNum = src.readInt();
		flagType = src.readString();

		logoUrl = src.readString();
		imageUrl = src.readString();
		addr = src.readString();
		intro = src.readString();
		web = src.readString();
		url = src.readString();
		lastUpdate = src.readLong();
	}

	/**
	 * Creator the platform uses to rebuild YYStranger from a Parcel and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<YYStranger> CREATOR = new Parcelable.Creator<YYStranger>() {
		@Override
		public YYStranger createFromParcel(Parcel source) {
			return new YYStranger(source);
		}

		@Override
		public YYStranger[] newArray(int size) {
			return new YYStranger[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(_id);
		dest.writeString(shopId);
		dest.writeString(name);
		dest.writeString(phoneDesc);
		dest.writeInt(phoneType);
		dest.writeString(phone);
		dest.writeString(phoneLocal);
		dest.writeInt(phoneRank);
		dest.writeInt(highRisk == true ? 1 : 0);
		dest.writeInt(flagNum);
		dest.writeString(flagType);
		dest.writeString(logoUrl);
		dest.writeString(imageUrl);
		dest.writeString(addr);
		dest.writeString(intro);
		dest.writeString(web);
		dest.writeString(url);
		dest.writeLong(lastUpdate);
	}

}

/*
 * Pairs a page type with a page number and carries them as two ints, both in protocol buffers
 * through marshall and unmarshall and across Android Parcels.
 */
package com.yy.sdk.module.msgapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.MsgAppMarshallable;

import java.nio.ByteBuffer;

public class AppPageInfoStruct implements Parcelable, MsgAppMarshallable{
	
	/**
	 * 页面类型
	 */
	public int pageType;
	
	/**
	 * 页面序列
	 */
	public int pageNum;
	
	public int size(){
		// Two 4-byte ints, matching what marshall writes.
		return 8;
	}
	
	public ByteBuffer marshall(ByteBuffer out){
		out.putInt(pageType);
		out.putInt(pageNum);
		
		return out;
	}
	
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData{
		//不检查溢出异常
		pageType = in.getInt();
		pageNum = in.getInt();
	}
	
	public static final Parcelable.Creator<AppPageInfoStruct> CREATOR = new AppPageInfoStructCreator();

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Parcel data is read by position, so a reader must take pageType before pageNum.
		dest.writeInt(pageType);
		dest.writeInt(pageNum);
	}
}

/*
 * Decodes an app entry from a protocol buffer and passes it across Android Parcels; only decoding
 * is implemented, because size and marshall throw. unmarshall reads a fixed run of fields and then
 * an optional tail, and it turns any short read into InvalidProtocolData.
 */
package com.yy.sdk.module.msgapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.MsgAppMarshallable;
import com.yy.sdk.proto.ProtoStringReader;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class StructMsgAppInfo implements Parcelable, MsgAppMarshallable{
	
	/**
	 * 应用id
	 */ 
	public int _id;
   
   /**
    * 包名 
    */
	public String pkgname;
	
	/**
	 * 图标路径 
	 */
	public String iconurl;
	
	/**
	 * 应用名称 
	 */
	public String name;
	
	/**
	 * 应用描述
	 */ 
	public String description;
	
	/**
	 * 下载地址 
	 */
	public String download_url;
	
	/**
	 * 用时多少分钟获取奖励 
	 * 单位为分钟
	 */
	public int reward_minute;
	
	/**
	 * 用时多少把局获取奖励 
	 */
	public int reward_game;
	
	/**
	 * 优先级 
	 */
	public int priority;
	
	/**
	 * 下架/到期时间 
	 */
	public int off_time;
	
	/**
	 * 下载次数
	 */
	public long downloadNum;
	
	/**
	 * 1:新添加 0:非新添加
	 */
	public byte isNewApp;
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields go into the Parcel in declaration order, and a reader must follow the same sequence.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
        dest.writeString(pkgname);
        dest.writeString(iconurl);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(download_url);
        dest.writeInt(reward_minute);
        dest.writeInt(reward_game); 
        dest.writeInt(priority);
        dest.writeInt(off_time);
        dest.writeLong(downloadNum);
        dest.writeByte(isNewApp);
	}
	
	public int size(){
		// Any caller that sizes or encodes this struct gets UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
	
	public ByteBuffer marshall(ByteBuffer out){
		throw new UnsupportedOperationException();
	}
	
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData{
		try {
			_id = in.getInt();
			pkgname = ProtoStringReader.unMarshallShortString(in);
			iconurl =ProtoStringReader.unMarshallShortString(in); 
			name = ProtoStringReader.unMarshallShortString(in);
			description = ProtoStringReader.unMarshallShortString(in); 
			download_url = ProtoStringReader.unMarshallShortString(in); 
			// The raw int is divided by 60 with truncation, so 150 gives 2 and 59 gives 0.
			reward_minute = in.getInt() / 60;
			reward_game = in.getInt();           
			priority = in.getInt();        
			off_time = in.getInt();
			
			// The download count and new-app flag are read only when bytes remain after off_time;
			// without them both keep their prior values, and a tail shorter than 9 bytes
			// underflows.
			if (in.hasRemaining()) {
                downloadNum = in.getLong();
                isNewApp = in.get();
            }
		} catch (BufferUnderflowException e) {
			// Fields assigned before the underflow keep their new values, and the underflow is
			// rethrown wrapped in the protocol error.
			throw new InvalidProtocolData(e);
		}
	}
	
	public static final Parcelable.Creator<StructMsgAppInfo> CREATOR = new StructMsgAppInfoCreator();
	
	public String toString() {
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("_id(" + _id + ") ");
		sbuilder.append("pkgname(" + pkgname + ") ");
		sbuilder.append("iconurl(" + iconurl + ") ");
		sbuilder.append("name(" + name + ") ");
		sbuilder.append("description(" + description + ") ");
		sbuilder.append("download_url(" + download_url + ") ");
		sbuilder.append("reward_minute(" + reward_minute + ") ");
		sbuilder.append("reward_game(" + reward_game + ") ");
		sbuilder.append("priority(" + priority + ") ");
		sbuilder.append("off_time(" + off_time + ") ");
		// downloadNum is not included in this text form.
		sbuilder.append("isNewAdd(" + isNewApp + ")");
		return sbuilder.toString();
    }
}

/*
 * Parcelable carrier for one item with an id and four strings (name, value, thumb, actionUrl);
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.garvato.core.channel.channelartist;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelArtistData extends ChannelAristInfo{

	public int  id;
	
	/**
	 * 文本内容
	 */
	public  String name;
	
	/**
	 * 简短介绍
	 */	
	public  String value;
	
	/**
	 * 图片
	 */
	public  String  thumb;
	
	/**
	 * 跳转路径
	 */
	public  String actionUrl;

	
	public ChannelArtistData()
	{
		
	}
	
	 /**
	  * Reads in exactly the order writeToParcel writes: the int id, then name, value, thumb,
	  * actionUrl. Adding or reordering a field on one side only misaligns every later read.
	  */
	 public ChannelArtistData(Parcel source) {
	    	id = source.readInt();
	    	name = source.readString();
	    	value = source.readString();
	    	thumb = source.readString();
	    	actionUrl = source.readString();
	    }
	@Override
	public int describeContents() {
        return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(value);
		dest.writeString(thumb);
		dest.writeString(actionUrl);
	}
	public static final Parcelable.Creator<ChannelArtistData> CREATOR = new Parcelable.Creator<ChannelArtistData>() {

		@Override
		public ChannelArtistData createFromParcel(Parcel source) {
			return new ChannelArtistData(source);
		}

		@Override
		public ChannelArtistData[] newArray(int size) {
			return new ChannelArtistData[size];
		}
	};
}

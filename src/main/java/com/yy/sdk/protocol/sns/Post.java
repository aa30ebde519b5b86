/*
 * Holds one post with its counters, flags, text, location, image URLs and nested comments, decoded
 * from the wire and carried as a Parcelable; size and marshall throw. unmarshall reads location
 * before the two lists and createTime and sync last, which is not the declaration order, and the
 * parcel methods follow that same order.
 */
package com.yy.sdk.protocol.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class Post implements Parcelable, Marshallable {
	/*
	 * 文章ID
	 */
	public long postId;
	/*
	 * 用户ID
	 */
	public long authorUid;
	public int viewCount;
	public int likeCount;
	public byte privacy;
	public byte postType;
	public byte status;
	public int flags;// 标志位
	public int visibility;// 可见度
	public int reserved;// 保留
	public byte hasMedia;
	public String text;// 文章内容
	public ArrayList<String> imageUrls = new ArrayList<String>();//图片url集合
	public ArrayList<Comment> comments = new ArrayList<Comment>();//评论集合
	public String location;//地理位置
	public long createTime;//发布文章时间
	public byte sync;//同步

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		// Fixed-width header: 8+8+4+4+1+1+1+4+4+4+1 = 40 bytes come before the text string.
		postId = buf.getLong();
		authorUid = buf.getLong();
		viewCount = buf.getInt();
		likeCount = buf.getInt();
		privacy = buf.get();
		postType = buf.get();
		status = buf.get();
		flags = buf.getInt();
		visibility = buf.getInt();
		reserved = buf.getInt();
		hasMedia = buf.get();
		text = ProtoHelper.unmarshallString(buf);
		location = ProtoHelper.unmarshallString(buf);
		// The image URLs are read as strings and the comments as Comment objects, each list
		// through ProtoHelper.
		ProtoHelper.unmarshallList(buf, imageUrls, String.class);
		ProtoHelper.unmarshallList(buf, comments, Comment.class);
		createTime = buf.getLong();
		sync = buf.get();
	}

	public static final Parcelable.Creator<Post> CREATOR = new PostCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel pc, int flags) {
		pc.writeLong(postId);
		pc.writeLong(authorUid);
		pc.writeInt(viewCount);
		pc.writeInt(likeCount);
		pc.writeByte(privacy);
		pc.writeByte(postType);
		pc.writeByte(status);
		// The this. prefix is needed because the method parameter named flags hides the field.
		pc.writeInt(this.flags);
		pc.writeInt(visibility);
		pc.writeInt(reserved);
		pc.writeByte(hasMedia);
		pc.writeString(text);
		pc.writeString(location);
		pc.writeStringList(imageUrls);
		pc.writeList(comments);
		pc.writeLong(createTime);
		pc.writeByte(sync);

	}

	/**
	 * Package-private, so only code in this package can refill a Post from a parcel.
	 */
	void readFromParcel(Parcel pc) {
		postId = pc.readLong();
		authorUid = pc.readLong();
		viewCount = pc.readInt();
		likeCount = pc.readInt();
		privacy = pc.readByte();
		postType = pc.readByte();
		status = pc.readByte();
		flags = pc.readInt();
		visibility = pc.readInt();
		reserved = pc.readInt();
		hasMedia = pc.readByte();
		text = pc.readString();
		location = pc.readString();
		imageUrls.clear();
		pc.readStringList(imageUrls);
		// Unlike the URLs, the comment list is replaced by a new list built with Comment's class
		// loader.
		comments = pc.readArrayList(Comment.class.getClassLoader());
		createTime = pc.readLong();
		sync = pc.readByte();

	}
}

/*
 * Holds one comment on a post, decoded from the protocol buffer and carried between Android
 * components as a Parcelable. It can only be read from the wire: size and marshall throw. Each of
 * unmarshall and the parcel methods reads fields in its own fixed order, so any new field must be
 * added at the same place on both sides of each pair.
 */
package com.yy.sdk.protocol.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.nio.ByteBuffer;

public class Comment implements Parcelable, Marshallable {
    public long commentId;
    public long postId;
    public long authorUid;
    public int authorType;
    public int commentType;
    public String authorName;
    public long createTime;
    public int state;
    public String content;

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
        // Wire order: three 8-byte longs, two 4-byte ints, the author name through ProtoHelper, an
        // 8-byte time, a 4-byte state, then the content string.
        commentId = buf.getLong();
        postId = buf.getLong();
        authorUid = buf.getLong();
        authorType = buf.getInt();
        commentType = buf.getInt();
        authorName = ProtoHelper.unmarshallString(buf);
        createTime = buf.getLong();
        state = buf.getInt();
        content = ProtoHelper.unmarshallString(buf);
    }

    public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pc, int flags) {
        // Order must stay identical to readFromParcel, which reads the values back by position.
        pc.writeLong(commentId);
        pc.writeLong(postId);
        pc.writeLong(authorUid);
        pc.writeInt(authorType);
        pc.writeInt(commentType);
        pc.writeString(authorName);
        pc.writeLong(createTime);
        pc.writeInt(state);
        pc.writeString(content);
    }

    public void readFromParcel(Parcel pc) {
        commentId = pc.readLong();
        postId = pc.readLong();
        authorUid = pc.readLong();
        authorType = pc.readInt();
        commentType = pc.readInt();
        authorName = pc.readString();
        createTime = pc.readLong();
        state = pc.readInt();
        content = pc.readString();
    }
}

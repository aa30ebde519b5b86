/*
 * Holds one comment record, with author uid, nick name and icon, comment id, time, text, type
 * byte, score and two attribute maps keyed by short, decoded from the protocol buffer and copied
 * into Parcels. Wire encoding is unsupported, as size and marshall throw. The two layouts differ:
 * the parcel widens score and map keys to int.
 */
package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class RecruitJobCommentInfo implements Parcelable, Marshallable, Serializable {

    public int uid;
    public String nick_name;
    public String icon_url;
    public long comment_id;
    public int comment_time;
    public String comment_text;
    public byte type;
    public short score;

    /**
     * Both maps start empty, so writeToParcel can take their sizes even if unmarshall never ran.
     */
    public HashMap<Short, Integer> mapIntAttr = new HashMap<>();
    public HashMap<Short, String> mapStrAttr = new HashMap<>();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(nick_name);
        dest.writeString(icon_url);
        dest.writeLong(comment_id);
        dest.writeInt(comment_time);
        dest.writeString(comment_text);
        dest.writeByte(type);
        // The short score is widened to a 4-byte int, so the reading side must read an int and
        // narrow it.
        dest.writeInt(score);

        // Each map goes out as its entry count and then key/value pairs in HashMap iteration
        // order; a null key or Integer value would throw NullPointerException on unboxing.
        dest.writeInt(mapIntAttr.size());
        for (Map.Entry<Short, Integer> curEntry : mapIntAttr.entrySet()) {
            dest.writeInt(curEntry.getKey());
            dest.writeInt(curEntry.getValue());
        }

        dest.writeInt(mapStrAttr.size());
        for (Map.Entry<Short, String> curEntry : mapStrAttr.entrySet()) {
            dest.writeInt(curEntry.getKey());
            dest.writeString(curEntry.getValue());
        }
    }

    public static final Creator<RecruitJobCommentInfo> CREATOR = new RecruitJobCommentInfoCreator();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Wire order is uid, nick name, icon url, 8-byte comment id, time, text, 1-byte type,
        // 2-byte score, then the int map and the string map; any underflow becomes
        // InvalidProtocolData.
        try {
            this.uid = in.getInt();
            this.nick_name = ProtoHelper.unmarshallString(in);
            this.icon_url = ProtoHelper.unmarshallString(in);
            this.comment_id = in.getLong();
            this.comment_time = in.getInt();
            this.comment_text = ProtoHelper.unmarshallString(in);
            this.type = in.get();
            this.score = in.getShort();

            ProtoHelper.unmarshallMap(in, mapIntAttr, Short.class, Integer.class);
            ProtoHelper.unmarshallMap(in, mapStrAttr, Short.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}

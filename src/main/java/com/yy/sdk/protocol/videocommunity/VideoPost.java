package com.yy.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

public class VideoPost implements Parcelable, Marshallable {
    /**
     * These values run from 0 to 5, so each fits unchanged in the byte check_status field.
     */
    public static final int CHECK_STATUS_TODO = 0;
    public static final int CHECK_STATUS_PASS = 1;
    public static final int CHECK_STATUS_NOT_PASS = 2;
    public static final int CHECK_STATUS_REJECT = 3;
    public static final int CHECK_STATUS_LET_DOWN = 4;
    public static final int CHECK_STATUS_DELETE = 5;
    public int poster_uid;//uint32_t
    public String nick_name;
    public int post_time;
    public byte post_type;

    public int like_count;
    public int comment_count;
    public int play_count;

    public long likeIdByGetter;

    public String msg_text;
    public String video_url;
    public int video_width;
    public int video_height;
    public String option_data;
    public byte check_status;

    /**
     * The collections start empty rather than null, because both decode paths only add to them and
     * never assign them.
     */
    public List<String> urls = new ArrayList<String>();
    public List<VideoComment> comments = new ArrayList<VideoComment>();
    public List<VideoLike> likes = new ArrayList<VideoLike>();
    public long post_id;
    public HashMap<Short, String> mapStrAttr = new HashMap<Short, String>();
    public HashMap<Short, Integer> mapIntAttr = new HashMap<Short, Integer>();
    /**
     * Nothing sends a post: size and marshall throw instead of producing bytes.
     */
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        // Fields are read in wire order: post id, poster, text fields, counters, media size, then
        // the lists, the two attribute maps and finally the check status byte. Moving or skipping
        // one read shifts every later field.
        this.post_id = out.getLong();
        this.poster_uid = out.getInt();
        this.nick_name = ProtoCodec.readString(out);
        this.post_time = out.getInt();
        this.post_type = out.get();
        this.like_count = out.getInt();
        this.comment_count = out.getInt();
        this.play_count = out.getInt();
        this.likeIdByGetter = out.getLong();
        this.msg_text = ProtoCodec.readString(out);
        this.video_url = ProtoCodec.readString(out);
        this.video_width = out.getInt();
        this.video_height = out.getInt();
        this.option_data = ProtoCodec.readString(out);
        // The lists and maps are appended to, not replaced, so unmarshalling into a reused
        // instance keeps its old entries.
        ProtoCodec.unMarshall(out, this.urls, String.class);
        ProtoCodec.unMarshall(out, this.comments, VideoComment.class);
        ProtoCodec.unMarshall(out, this.likes, VideoLike.class);
        ProtoCodec.unMarshall(out, this.mapStrAttr, Short.class, String.class);
        ProtoCodec.unMarshall(out, this.mapIntAttr, Short.class, Integer.class);
        // check_status is read last, after both maps, so a stream that ends early fails here only
        // after everything else has been filled in.
        this.check_status = out.get();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is the right flag set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout must match readFromParcel field for field, including the count written
        // before each list and map.
        dest.writeLong(post_id);
        dest.writeInt(poster_uid);
        dest.writeString(this.nick_name);
        dest.writeInt(this.post_time);
        dest.writeByte(this.post_type);
        dest.writeInt(this.like_count);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.play_count);
        dest.writeLong(this.likeIdByGetter);
        dest.writeString(this.msg_text);
        dest.writeString(this.video_url);
        dest.writeInt(this.video_width);
        dest.writeInt(this.video_height);
        dest.writeString(this.option_data);

        // Each collection is written as an int count followed by that many entries; readFromParcel
        // relies on the count to know where the next field starts.
        dest.writeInt(urls.size());
        for (String s : urls) {
            dest.writeString(s);
        }

        dest.writeInt(comments.size());
        for (VideoComment c : comments) {
            // writeParcelable writes the class name before each comment. readFromParcel therefore
            // has to read each element with readParcelable, not with a bare readFromParcel.
            dest.writeParcelable(c, 0);
        }

        dest.writeInt(likes.size());
        for (VideoLike l : likes) {
            dest.writeParcelable(l, 0);
        }

        // seralize map
        dest.writeInt(mapStrAttr.size());
        // Short keys are widened to int here and narrowed back with a (short) cast on read, so the
        // key value survives the round trip.
        for (Map.Entry<Short, String> entry : mapStrAttr.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(mapIntAttr.size());
        for (Map.Entry<Short, Integer> entry : mapIntAttr.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeInt(entry.getValue());
        }
        // check_status goes last on both the wire and the Parcel, and readFromParcel reads it last
        // as well.
        dest.writeByte(this.check_status);
    }

    /**
     * Fills an existing instance; the collections are added to, so a fresh object is needed to
     * avoid duplicate entries.
     */
    public void readFromParcel(Parcel in) {
        this.post_id = in.readLong();
        this.poster_uid = in.readInt();
        this.nick_name = in.readString();
        this.post_time = in.readInt();
        this.post_type = in.readByte();
        this.like_count = in.readInt();
        this.comment_count = in.readInt();
        this.play_count = in.readInt();
        this.likeIdByGetter = in.readLong();
        this.msg_text = in.readString();
        this.video_url = in.readString();
        this.video_width = in.readInt();
        this.video_height = in.readInt();
        this.option_data = in.readString();
        // A negative or zero count reads nothing, because the loop body never runs.
        int count = in.readInt();
        for (int i = 0; i < count; ++i) {
            urls.add(in.readString());
        }

        count = in.readInt();
        for (int i = 0; i < count; ++i) {
            // The class loader passed here is the one that loaded VideoComment, so the class name
            // stored by writeParcelable can be resolved.
            comments.add((VideoComment) in
                    .readParcelable(VideoComment.class.getClassLoader()));
        }

        count = in.readInt();
        for (int i = 0; i < count; ++i) {
            likes.add((VideoLike) in.readParcelable(VideoLike.class
                    .getClassLoader()));
        }

        count = in.readInt();
        for (int i = 0; i < count; ++i) {
            // A duplicate key in the parcel keeps only the last value, as with any HashMap.put.
            mapStrAttr.put((short) in.readInt(), in.readString());
        }
        count = in.readInt();
        for (int i = 0; i < count; ++i) {
            // The short key and the int value are boxed to Short and Integer to match the map's
            // types.
            mapIntAttr.put((short) in.readInt(), in.readInt());
        }
        this.check_status = in.readByte();
    }

    /**
     * The creator is a separate class. Android still finds it through this field, so the field
     * must stay public, static and named CREATOR.
     */
    public static final Creator<VideoPost> CREATOR = new VideoPostCreator();

    /**
     * Only scalar fields are printed. post_id, msg_text, the lists and the maps are left out.
     */
    @Override
    public String toString() {
        // poster_uid is masked with 0xffffffff to print it unsigned, so -1 shows as 4294967295.
        return "VideoPost{" +
                "poster_uid=" + (poster_uid & 0xffffffffl) +
                ", nick_name=" + nick_name +
                ", post_time=" + post_time +
                ", post_type=" + post_type +
                ", like_count=" + like_count +
                ", comment_count=" + comment_count +
                ", play_count=" + play_count +
                ", likeIdByGetter=" + likeIdByGetter +
                ", video_url=" + video_url +
                ", video_width=" + video_width +
                ", video_height=" + video_height +
                ", option_data=" + option_data +
                ", check_status=" + check_status +
                '}';
    }
}

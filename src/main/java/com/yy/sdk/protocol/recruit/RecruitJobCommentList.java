/*
 * Wraps a list of RecruitJobCommentInfo entries decoded from the protocol buffer and carried
 * through Parcels as a count followed by each entry; size and marshall throw, so only decoding and
 * parceling work.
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
import java.util.ArrayList;

public class RecruitJobCommentList implements Parcelable, Marshallable, Serializable {

    public ArrayList<RecruitJobCommentInfo> list = new ArrayList<>();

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
        try {
            ProtoHelper.unmarshallList(in, list, RecruitJobCommentInfo.class);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first so readFromParcel knows how many readParcelable calls to make;
        // writeParcelable also records each entry's class name, which readParcelable resolves with
        // the given class loader.
        dest.writeInt(list.size());
        for (RecruitJobCommentInfo info : list) {
            dest.writeParcelable(info, 0);
        }
    }

    /**
     * Appends to list rather than replacing it, so an instance that already holds entries keeps
     * them; a count of 0 adds nothing.
     */
    public void readFromParcel(Parcel in) {
        int listSize = in.readInt();
        for (int i = 0; i < listSize; i++) {
            RecruitJobCommentInfo info = in.readParcelable(RecruitJobCommentInfo.class.getClassLoader());
            list.add(info);
        }
    }

    public static final Creator<RecruitJobCommentList> CREATOR = new RecruitJobCommentListCreator();
}

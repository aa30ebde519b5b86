package com.yy.sdk.protocol.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.module.task.TaskManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A task the server gives the user (such as the monthly invitation): id, times, type, status and
 * a JSON extra. The wire and the Parcel carry the fields in the same order.
 */
public class TaskInfo implements Parcelable, Marshallable {
    public long mTaskId;
    public int mCreateTime;
    public int mExpireTime;
    public int mTaskType;
    public int mStatus;
    public String mExtra;
    public Map<String, String> mExtraMap;

    public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    public TaskInfo() {
    }

    /**
     * Reads in writeToParcel's order. mExtraMap is not in the Parcel, so parseExtra rebuilds it
     * after transfer.
     */
    public TaskInfo(Parcel src) {
        mTaskId = src.readLong();
        mCreateTime = src.readInt();
        mExpireTime = src.readInt();
        mTaskType = src.readInt();
        mStatus = src.readInt();
        mExtra = src.readString();
    }

    /**
     * The "desc" and "phone" entries of a monthly invitation's JSON extra (the phone array joined
     * with ";"); null for other tasks or an unreadable extra.
     */
    public Map<String, String> parseExtra() {
        // The first map built is returned on every later call, even if mExtra or mTaskType change
        // afterwards.
        if (mExtraMap != null) {
            return mExtraMap;
        }
        // Any other task type, or a null extra, gives null and caches nothing.
        if (mTaskType != TaskManager.TaskType.MONTHLY_INVITE.getTaskType() || mExtra == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(mExtra);
            Map<String, String> map = new HashMap<>();
            if (json.has("desc")) {
                map.put("desc", json.optString("desc"));
            }
            JSONArray array = json.optJSONArray("phone");
            // For example, phone ["123","456"] gives "123;456", and an empty array gives "". With
            // no phone array, the map has no "phone" entry.
            if (array != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    if (i > 0) {
                        builder.append(';');
                    }
                    builder.append(array.optString(i));
                }
                map.put("phone", builder.toString());
            }
            mExtraMap = map;
            return mExtraMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTaskId);
        dest.writeInt(mCreateTime);
        dest.writeInt(mExpireTime);
        dest.writeInt(mTaskType);
        dest.writeInt(mStatus);
        dest.writeString(mExtra);
    }

    @Override
    public int size() {
        // 8 for mTaskId plus four 4-byte ints = 24, then mExtra's own size.
        return 8 + 4 * 4 + ProtoCodec.calcMarshallSize(mExtra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Same order as the Parcel: id, create time, expire time, type, status, extra. mExtraMap
        // is never sent.
        out.putLong(mTaskId);
        out.putInt(mCreateTime);
        out.putInt(mExpireTime);
        out.putInt(mTaskType);
        out.putInt(mStatus);
        return ProtoCodec.marshall(out, mExtra);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            mTaskId = in.getLong();
            mCreateTime = in.getInt();
            mExpireTime = in.getInt();
            mTaskType = in.getInt();
            mStatus = in.getInt();
            mExtra = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "TaskInfo{mTaskId=" + mTaskId + ", mCreateTime=" + mCreateTime + ", mExpireTime=" + mExpireTime
                + ", mTaskType=" + mTaskType + ", mStatus=" + mStatus + ", mExtra=" + mExtra + "}";
    }
}

/*
 * Describes one task: its ID, create and expire times, type, status and a free-form extra string.
 * It travels both as an Android Parcel and as a ByteBuffer. The Parcel constructor must read in
 * writeToParcel's order, and unmarshall must read in marshall's order. parseExtra turns the extra
 * string into a map for monthly-invite tasks and caches it in mExtraMap, which neither serialized
 * form carries, so a rebuilt copy parses again on first use.
 */
package sg.bigo.drarimex.sdk.protocol.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.drarimex.sdk.module.task.TaskManager;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * 任务信息
 */
public class TaskInfo implements Parcelable, Marshallable {

    /**
     * 任务ID
     */
    public long mTaskId;
    /**
     * 创建时间
     */
    public int mCreateTime;
    /**
     * 任务过期时间
     */
    public int mExpireTime;
    /**
     * 任务类型
     */
    public int mTaskType;
    /**
     * 任务状态
     */
    public int mStatus;
    /**
     * 任务扩展信息
     */
    public String mExtra;

    /**
     * Cache filled by parseExtra; stays null until parseExtra handles a monthly-invite task with a
     * non-null extra string.
     */
    public Map<String, String> mExtraMap;

    /**
     * Returns the cached map when present. Otherwise it parses mExtra as JSON, only for
     * MONTHLY_INVITE tasks with non-null mExtra, copying "desc" as is and joining the "phone"
     * array with ";". For example, ["a","b","c"] becomes "a;b;c". It returns null for other task
     * types, for a null mExtra, or when parsing throws.
     */
    public Map<String, String> parseExtra() {
        if (mExtraMap != null) {
            return mExtraMap;
        }
        if (mTaskType == TaskManager.TaskType.MONTHLY_INVITE.getTaskType()
                && mExtra != null) {
            // The map is cached before parsing. If parsing then throws, this call returns null,
            // but later calls return this partly filled map.
            mExtraMap = new HashMap<String, String>();
            try {
                JSONObject json = new JSONObject(mExtra);
                if (json.has("desc")) {
                    String desc = json.optString("desc");
                    mExtraMap.put("desc", desc);
                }
                if (json.has("phone")) {
                    // optJSONArray gives null when "phone" is not an array; array.length() then
                    // throws, and the catch below leads to a null return.
                    JSONArray array = json.optJSONArray("phone");
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0, len = array.length(); i < len; i++) {
                        builder.append(array.optString(i));
                        // The separator goes only between elements, so a one-element array yields
                        // the bare value with no ";".
                        if (i < len - 1) {
                            builder.append(";");
                        }
                    }
                    mExtraMap.put("phone", builder.toString());
                }
                return mExtraMap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public TaskInfo() {
        super();
    }
    
    public TaskInfo(Parcel src) {
    	super();
    	// Reads in exactly the order writeToParcel writes; a mismatch would put values into the
    	// wrong fields.
    	mTaskId = src.readLong();
    	mCreateTime = src.readInt();
    	mExpireTime = src.readInt();
    	mTaskType = src.readInt();
    	mStatus = src.readInt();
    	mExtra = src.readString();
    }
    
    @Override
    public int size() {
        // 24 bytes is the 8-byte mTaskId plus four 4-byte ints; ProtoUtil adds the length of
        // mExtra.
        return 6 * 4 + ProtoUtil.sizeOf(mExtra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(mTaskId);
        out.putInt(mCreateTime);
        out.putInt(mExpireTime);
        out.putInt(mTaskType);
        out.putInt(mStatus);
        // The variable-length string goes last, after all the fixed-width fields.
        ProtoUtil.marshallString(out, mExtra);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    	try {
	        mTaskId = in.getLong();
	        mCreateTime = in.getInt();
	        mExpireTime = in.getInt();
	        mTaskType = in.getInt();
	        mStatus = in.getInt();
	        mExtra = ProtoUtil.unmarshallString(in);
        } catch (BufferUnderflowException e) {
        	throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors.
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
    
    /**
     * Android locates a Parcelable's factory through this public static field, which must be named
     * CREATOR.
     */
    public static final Creator<TaskInfo> CREATOR = new TaskInfoCreator();

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        
        sBuilder.append("mTaskId:").append(mTaskId);
        sBuilder.append(", mCreateTime:").append(mCreateTime);
        sBuilder.append(", mExpireTime:").append(mExpireTime);
        sBuilder.append(", mTaskType:").append(mTaskType);
        sBuilder.append(", mStatus:").append(mStatus);
        sBuilder.append(", mExtra:").append(mExtra);
        
        return sBuilder.toString();
    }
}

/*
 * Missed-call message whose four integer fields are carried in content as the RM_MISSCALL marker,
 * a colon and a JSON object. genMessageText builds content from the fields, and parse fills the
 * fields back in from such a string. In a Parcel, the four ints are appended after the base
 * YYMessage fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYMissCallMessage extends YYMessage {

    private static final long serialVersionUID = 4684449399103668669L;

    private static final String JSON_KEY_SENDER_UID = "senderuid";
    private static final String JSON_KEY_DRSC_ID = "drscid";
    private static final String JSON_KEY_CALL_TYPE = "calltype";
    private static final String JSON_KEY_FLAG = "flag";

    /**
     * The marker "/{rmmisscall" is 12 characters, plus 1 for the colon, so parse takes the JSON
     * from index 13 onward.
     */
    private static final int CONTENT_PREFIX_SIZE = RM_MISSCALL.length() + 1;

    public static final Parcelable.Creator<YYMissCallMessage> CREATOR = new YYMissCallMessageCreator();

    private int mSenderUid;
    private int mDrscId;
    private int mInitCallType;
    private int mFlag;

    /**
     * The sender, drsc id and call type default to -1 and the flag to 0 until they are set or
     * parsed.
     */
    public YYMissCallMessage() {
        mSenderUid = -1;
        mDrscId = -1;
        mInitCallType = -1;
        mFlag = 0;
    }

    YYMissCallMessage(android.os.Parcel in) {
        readFromParcel(in);
    }

    public void setMissCallSenderUid(int senderUid) {
        mSenderUid = senderUid;
    }

    public int getMissCallSenderUid() {
        return mSenderUid;
    }

    public void setMissCallDrscId(int drscId) {
        mDrscId = drscId;
    }

    public int getMissCallDrscId() {
        return mDrscId;
    }

    public void setMissCallType(int initCallType) {
        mInitCallType = initCallType;
    }

    public int getMissCallType() {
        return mInitCallType;
    }

    public void setMissCallFlag(int flag) {
        mFlag = flag;
    }

    public int getMissCallFlag() {
        return mFlag;
    }

    /**
     * Writes all four fields, so content becomes "/{rmmisscall:" followed by the JSON object;
     * org.json does not promise any key order. A JSONException is rethrown as
     * IllegalArgumentException.
     */
    public void genMessageText() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(JSON_KEY_SENDER_UID, mSenderUid);
            jsonObj.put(JSON_KEY_DRSC_ID, mDrscId);
            jsonObj.put(JSON_KEY_CALL_TYPE, mInitCallType);
            jsonObj.put(JSON_KEY_FLAG, mFlag);
        }
        catch (JSONException e) {
            throw new IllegalArgumentException("YYMissCallMessage genMessageText: compose json "
                    + "failed" + e);
        }
        content = RM_MISSCALL + ":" + jsonObj.toString();
    }

    /**
     * Throws on null or empty text or a missing marker, and returns false if the JSON is
     * malformed. Keys missing from valid JSON become 0 through optInt, not the constructor's -1
     * defaults.
     */
    public boolean parse(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYMissCallMessage parse: empty text");
        }
        if (!text.startsWith(RM_MISSCALL)) {
            throw new IllegalArgumentException("not a yymisscall message");
        }
        String json = text.substring(CONTENT_PREFIX_SIZE);
        try {
            JSONObject jsonObj = new JSONObject(json);
            mSenderUid = jsonObj.optInt(JSON_KEY_SENDER_UID);
            mDrscId = jsonObj.optInt(JSON_KEY_DRSC_ID);
            mInitCallType = jsonObj.optInt(JSON_KEY_CALL_TYPE);
            mFlag = jsonObj.optInt(JSON_KEY_FLAG);
            return true;
        }
        catch (JSONException e) {
            BaseLogger.errorWithThrowable("yymeet-message", "YYMissCallMessage parse: parse failed: ", e);
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four ints follow the base fields and must be read back in this same order.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mSenderUid);
        dest.writeInt(mDrscId);
        dest.writeInt(mInitCallType);
        dest.writeInt(mFlag);
    }

    @Override
    public void readFromParcel(android.os.Parcel source) {
        super.readFromParcel(source);
        mSenderUid = source.readInt();
        mDrscId = source.readInt();
        mInitCallType = source.readInt();
        mFlag = source.readInt();
    }
}

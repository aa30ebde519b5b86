/*
 * Holds a missed-call notice with four int fields: sender uid, drsc id, call type and flag. These
 * fields are exchanged as a JSON object that follows the "/{rmmisscall:" tag in the message
 * content. genMessageText writes content from the fields and parse fills the fields from such a
 * text, so the two must agree on the prefix and the JSON keys. Parcel output appends the four ints
 * after the base message's fields.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYMissCallMessage extends YYMessage {

    /**
     * 13, the length of the misscall tag plus the colon that genMessageText inserts. parse skips
     * exactly this many characters before the JSON starts.
     */
    private static final int CONTENT_PREFIX_SIZE = ("/{rmmisscall:").length();
    private static final long serialVersionUID = 4684449399103668669L;

    private static final String JSON_KEY_SENDER_UID = "senderuid";
    private static final String JSON_KEY_DRSC_ID = "drscid";
    private static final String JSON_KEY_CALL_TYPE = "calltype";
    private static final String JSON_KEY_FLAG = "flag";

    /**
     * These fields hold -1 until they are set or parsed. A parse that succeeds replaces them even
     * when keys are absent.
     */
    private int mSenderUid = -1; // sender's uid
    private int mDrscId = -1;
    private int mInitCallType = -1;
    private int mFlag = 0;

    public static final Parcelable.Creator<YYMissCallMessage> CREATOR = new MissCallMessageCreator();

    /**
     * The implicit no-argument superclass constructor runs first, then the field initializers,
     * then this readFromParcel. So the whole parcel is read once and the parcel values are not
     * overwritten by the defaults.
     */
    YYMissCallMessage(Parcel in) {
        readFromParcel(in);
    }

    public YYMissCallMessage() {

    }

    public void setMissCallSenderUid(int senderUid) {
        this.mSenderUid = senderUid;
    }

    public int getMissCallSenderUid() {
        return mSenderUid;
    }

    public void setMissCallDrscId(int drscId) {
        this.mDrscId = drscId;
    }

    public int getMissCallDrscId() {
        return mDrscId;
    }

    public void setMissCallType(int type) {
        this.mInitCallType = type;
    }

    public int getMissCallType() {
        return mInitCallType;
    }

    public void setMissCallFlag(int flag) {
        this.mFlag = flag;
    }

    public int getMissCallFlag() {
        return mFlag;
    }

    /**
     * Rebuilds content from the current field values. Any JSONException becomes an unchecked
     * IllegalArgumentException.
     */
    public void genMessageText() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(JSON_KEY_SENDER_UID, mSenderUid);
            jo.put(JSON_KEY_DRSC_ID, mDrscId);
            jo.put(JSON_KEY_CALL_TYPE, mInitCallType);
            jo.put(JSON_KEY_FLAG, mFlag);
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                    "YYMissCallMessage genMessageText: compose json failed" + e);
        }

        // For example, sender 5, drsc id 7, call type 1 and flag 0 give content "/{rmmisscall:"
        // followed by a JSON object holding those four keys.
        content = YYMessage.RM_MISSCALL + ":" + jo.toString();
    }

    /**
     * Empty text or a missing tag throws instead of returning false. The factories in YYMessage
     * only call this after checking both conditions, so for them false means only that the JSON is
     * bad.
     */
    public boolean parse(String msg) {
        if (TextUtils.isEmpty(msg)) {
            throw new IllegalArgumentException(
                    "YYMissCallMessage parse: empty text");
        }
        if (!msg.startsWith(YYMessage.RM_MISSCALL)) {
            throw new IllegalArgumentException("not a yymisscall message");
        }

        boolean parsed = true;
        String substr = msg.substring(CONTENT_PREFIX_SIZE);
        try {
            JSONObject jo = new JSONObject(substr);
            // optInt yields 0 for an absent or non-numeric key, so a successful parse can turn the
            // -1 defaults into 0.
            mSenderUid = jo.optInt(JSON_KEY_SENDER_UID);
            mDrscId = jo.optInt(JSON_KEY_DRSC_ID);
            mInitCallType = jo.optInt(JSON_KEY_CALL_TYPE);
            mFlag = jo.optInt(JSON_KEY_FLAG);
        } catch (JSONException e) {
            // The JSONObject constructor fails before any field is assigned, so on false all four
            // fields keep their previous values.
            LevelLogUtil.errorWithThrowable("xhalo-message",
                    "YYMissCallMessage parse: parse failed: ", e);
            parsed = false;
        }
        return parsed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // These four ints follow the base message's Parcel fields, and readFromParcel reads them
        // back in this same order.
        dest.writeInt(mSenderUid);
        dest.writeInt(mDrscId);
        dest.writeInt(mInitCallType);
        dest.writeInt(mFlag);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        mSenderUid = in.readInt();
        mDrscId = in.readInt();
        mInitCallType = in.readInt();
        mFlag = in.readInt();
    }

}

/*
 * Group join-request notice whose content is plain JSON with no prefix: "type" and "count", plus a
 * nested "msg" object with the requester and group details only when count is exactly 1. The
 * constructors and genMessageText build content from the fields. The parse methods rebuild the
 * fields from content, and one of them first copies the base fields from another YYMessage. The
 * Parcel carries every field whatever the count.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYGroupRequestMessage extends YYMessage {

    public static final String TAG = "YYGroupRequestMessage";
    private static final String JSON_KEY_UID = "uid";
    private static final String JSON_KEY_NAME = "name";
    private static final String JSON_KEY_SEQID = "seqid";
    private static final String JSON_KEY_GID = "groupid";
    private static final String JSON_KEY_WORDS = "words";
    private static final String JSON_KEY_GNAME = "groupName";
    private static final String JSON_KEY_COUNT = "count";
    private static final String JSON_KEY_TYPE = "type";
    private static final String JSON_KEY_MSG = "msg";

    public static final int TYPE_REQ = 0;
    public static final int TYPE_PASSED = 1;

    /**
     * Hides the uid field that YYMessage exposes. parse(YYMessage) copies msg.uid, read through
     * the YYMessage type, into this field, and parse(String) then overwrites it when count is 1.
     */
    public int uid;
    public String name;
    public int seqid;
    public long groupid;
    public String words;
    public String groupName;
    public int count;
    public int type;

    public static final Parcelable.Creator<YYGroupRequestMessage> CREATOR = new GroupRequestMessageCreator();

    public YYGroupRequestMessage(int uid, String name, int seqid, long groupid, String words, String groupName,
            int count, int type) {
        this.uid = uid;
        this.name = name;
        this.seqid = seqid;
        this.groupid = groupid;
        this.words = words;
        this.groupName = groupName;
        this.count = count;
        this.type = type;
        genMessageText();
    }

    /**
     * Leaves the request details at their defaults. With count 1, put drops the null strings, so
     * "msg" holds only uid, seqid and groupid, all 0.
     */
    public YYGroupRequestMessage(int count, int type) {
        this.count = count;
        this.type = type;
        genMessageText();
    }

    public void genMessageText() {
        JSONObject json = new JSONObject();
        try {
            // Details are written only for a single request; count 3 with type 0 gives
            // {"type":0,"count":3}, and name, words and the other details are dropped.
            if (count == 1) {
                JSONObject reqObj = new JSONObject();
                reqObj.put(JSON_KEY_UID, uid);
                reqObj.put(JSON_KEY_NAME, name);
                reqObj.put(JSON_KEY_SEQID, seqid);
                reqObj.put(JSON_KEY_GID, groupid);
                reqObj.put(JSON_KEY_WORDS, words);
                reqObj.put(JSON_KEY_GNAME, groupName);
                json.put(JSON_KEY_MSG, reqObj);
            }
            json.put(JSON_KEY_TYPE, type);
            json.put(JSON_KEY_COUNT, count);
        } catch (JSONException e) {
            // After a failure content is still set, holding whatever keys were added before it.
            LevelLogUtil.errorWithThrowable("xhalo-message", "YYGroupRequestMessage compose failed: ", e);
        }
        content = json.toString();
    }

    public boolean parse(String content) {
        if (TextUtils.isEmpty(content)) {
            // Empty or null content becomes "", which new JSONObject rejects, so the method
            // returns false.
            content = "";
        }
        boolean result = true;
        try {
            JSONObject json = new JSONObject(content);
            count = json.optInt(JSON_KEY_COUNT);
            type = json.optInt(JSON_KEY_TYPE);
            if (count == 1) {
                // optJSONObject returns null when "msg" is missing or is not an object.
                JSONObject obj = json.optJSONObject(JSON_KEY_MSG);
                uid = obj.optInt(JSON_KEY_UID);
                name = obj.optString(JSON_KEY_NAME);
                seqid = obj.optInt(JSON_KEY_SEQID);
                groupid = obj.optLong(JSON_KEY_GID);
                words = obj.optString(JSON_KEY_WORDS);
                groupName = obj.optString(JSON_KEY_GNAME);
            }
        } catch (JSONException e) {
            LevelLogUtil.errorWithThrowable("xhalo-message", "YYGroupRequestMessage parse: parse failed: ", e);
            result = false;
        }
        return result;
    }

    /**
     * Copies the base message fields, then rebuilds this type's fields from the copied content;
     * returns false for a null message.
     */
    public boolean parse(YYMessage msg) {
        if (msg == null) {
            return false;
        }
        this.id = msg.id;
        this.chatId = msg.chatId;
        this.time = msg.time;
        this.uid = msg.uid;
        this.seq = msg.seq;
        this.direction = msg.direction;
        this.status = msg.status;
        this.content = msg.content;
        this.path = msg.path;
        this.groupPreTime = msg.groupPreTime;
        this.groupFlag = msg.groupFlag;
        this.thumbPath = msg.thumbPath;
        this.prevSeq = msg.prevSeq;
        this.serverSeq = msg.serverSeq;
        this.totalMsgs = msg.totalMsgs;
        return parse(content);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order must match readFromParcel: count, type, uid, name, seqid, groupid, words,
        // groupName.
        dest.writeInt(count);
        dest.writeInt(type);
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeInt(seqid);
        dest.writeLong(groupid);
        dest.writeString(words);
        dest.writeString(groupName);
    }

    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        count = in.readInt();
        type = in.readInt();
        uid = in.readInt();
        name = in.readString();
        seqid = in.readInt();
        groupid = in.readLong();
        words = in.readString();
        groupName = in.readString();
    }

    public YYGroupRequestMessage() {
        super();
    }

    /* package */YYGroupRequestMessage(Parcel in) {
        // Does not call genMessageText; content comes back from the Parcel through the super read.
        readFromParcel(in);
    }

}

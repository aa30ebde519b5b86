/*
 * Represents a group join request notice as a chat message whose content is JSON. genMessageText
 * builds an object with type and count and, only when count is 1, a nested msg object with the
 * requester's uid, name, seqid, group id, words and group name. parse(String) reads that shape
 * back, and parse(YYMessage) first copies the base message fields and then parses their content.
 * Both field-setting constructors call genMessageText, so content is set on creation, while the
 * Parcel form writes every field regardless of count, after the base class's fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYGroupRequestMessage extends YYMessage
{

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

    /**
     * Named values for type; this class stores and sends type as given, without checking it.
     */
    public static final int TYPE_REQ = 0;
    public static final int TYPE_PASSED = 1;

    public int uid;
    public String name;
    public int seqid;
    public String words;
    public long groupid;
    public String groupName;

    public int count;
    public int type;

    public YYGroupRequestMessage(int uid, String name, int seqid, long groupid, String words,
            String groupName, int count, int type)
    {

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
     * Summary form: with any count other than 1 no msg object is written, so the detail fields are
     * not needed; with count 1 their zero and null defaults would be used.
     */
    public YYGroupRequestMessage(int count, int type)
    {
        this.count = count;
        this.type = type;

        genMessageText();
    }

    public void genMessageText()
    {
        JSONObject j = new JSONObject();
        JSONObject msg = null;

        try {

            // Only a single request carries details; for zero or several requests the content
            // holds just type and count.
            if (count == 1)
            {
                msg = new JSONObject();
                msg.put(JSON_KEY_UID, uid);
                msg.put(JSON_KEY_NAME, name);

                msg.put(JSON_KEY_SEQID, seqid);
                msg.put(JSON_KEY_GID, groupid);
                msg.put(JSON_KEY_WORDS, words);
                msg.put(JSON_KEY_GNAME, groupName);

                j.put(JSON_KEY_MSG, msg);
            }

            j.put(JSON_KEY_TYPE, type);
            j.put(JSON_KEY_COUNT, count);

        } catch (JSONException e)
        {
            // On a JSON error the failure is only logged, and content still receives whatever was
            // put before the error.
            BaseLogger.w("yymeet-message", TAG + " compose failed: ", e);
        }

        content = j.toString();
    }

    public boolean parse(String context)
    {
        boolean ok = true;

        // Null or empty text becomes "", so the JSONObject constructor throws JSONException and
        // the method returns false instead of throwing.
        if (TextUtils.isEmpty(context))
        {
            context = "";
        }

        try
        {
            JSONObject j = new JSONObject(context);

            // Missing keys read as 0, and with a count other than 1 the detail fields keep their
            // earlier values.
            count = j.optInt(JSON_KEY_COUNT);
            type = j.optInt(JSON_KEY_TYPE);
            if (count == 1)
            {
                // The details are read only for count 1, mirroring genMessageText.
                JSONObject msg = j.optJSONObject(JSON_KEY_MSG);

                uid = msg.optInt(JSON_KEY_UID);
                name = msg.optString(JSON_KEY_NAME);
                seqid = msg.optInt(JSON_KEY_SEQID);
                groupid = msg.optLong(JSON_KEY_GID);
                words = msg.optString(JSON_KEY_WORDS);
                groupName = msg.optString(JSON_KEY_GNAME);

            }

        } catch (JSONException e)
        {
            BaseLogger.w("yymeet-message", TAG + " parse: parse failed: ", e);
            ok = false;
        }
        return ok;
    }

    /**
     * Returns false for null; otherwise it returns the result of parsing the copied content.
     */
    public boolean parse(YYMessage sms)
    {
        if (sms == null)
        {
            return false;
        }

        this.id = sms.id;
        this.chatId = sms.chatId;
        this.time = sms.time;
        this.uid = sms.uid;
        this.seq = sms.seq;
        this.direction = sms.direction;
        this.status = sms.status;
        this.content = sms.content;
        this.path = sms.path;
        this.groupPreTime = sms.groupPreTime;
        this.groupFlag = sms.groupFlag;
        this.thumbPath = sms.thumbPath;
        this.prevSeq = sms.prevSeq;
        this.serverSeq = sms.serverSeq;
        this.totalMsgs = sms.totalMsgs;
        return parse(this.content);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Base fields come first, then count, type and the detail fields in a fixed order that
        // readFromParcel must follow.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.count);
        dest.writeInt(this.type);
        // for the msg part
        dest.writeInt(this.uid);
        dest.writeString(this.name);
        dest.writeInt(this.seqid);
        dest.writeLong(this.groupid);
        dest.writeString(this.words);
        dest.writeString(this.groupName);
    }

    @Override
    public void readFromParcel(Parcel in)
    {
        super.readFromParcel(in);
        this.count = in.readInt();
        this.type = in.readInt();

        this.uid = in.readInt();
        this.name = in.readString();
        this.seqid = in.readInt();
        this.groupid = in.readLong();
        this.words = in.readString();
        this.groupName = in.readString();
    }

    public YYGroupRequestMessage()
    {
        super();
    }

    YYGroupRequestMessage(Parcel in)
    {
        super();
        readFromParcel(in);
    }
    
    public static final Parcelable.Creator<YYGroupRequestMessage> CREATOR = new YYGroupRequestMessageCreator();

}

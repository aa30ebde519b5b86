/*
 * Carries a command about other messages, COMMAND_RECIEVED or COMMAND_READ, with a last sequence
 * number and an optional list of sequence numbers. genMessageText writes them into content as a
 * marker plus JSON, parse reads them back, and the Parcel methods copy them after the base message
 * fields.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYCommandMessage extends YYMessage {

    private static final long serialVersionUID = 4684449399103668669L;


    public static final int COMMAND_RECIEVED = 1;
    public static final int COMMAND_READ = 2;

    private static final int CONTENT_PREFIX_SIZE = "/{rmcommand:".length();
    private static final String JSON_KEY_COMMAND = "command";
    private static final String JSON_KEY_LAST_SEQ = "last_seq";
    private static final String JSON_KEY_SEQS = "seqs";


    public int command;
    public int mLastSeq;
    /**
     * Neither parse nor readFromParcel clears this list, so both add to whatever it already holds.
     */
    public List<Integer> mSeqs = new ArrayList<Integer>();

    /**
     * Leaves out last_seq when mLastSeq is 0 and seqs when the list is null or empty. For example,
     * command 2 with mLastSeq 0 and seqs [5, 7] gives JSON holding command 2 and seqs [5,7] with
     * no last_seq key. parse reads an absent last_seq back as 0.
     */
    public void genMessageText() {
        JSONObject object = new JSONObject();
        try {
            object.put(JSON_KEY_COMMAND, command);
            if (mLastSeq != 0) {
                object.put(JSON_KEY_LAST_SEQ, mLastSeq);
            }
            if (mSeqs != null && mSeqs.size() > 0) {
                object.put(JSON_KEY_SEQS, new JSONArray(mSeqs));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYCommandMessage genMessageText: compose json failed" + e);
        }
        content = "/{rmcommand:" + object.toString();
    }

    /**
     * Throws on empty or unmarked text and returns false only when the JSON cannot be read; array
     * entries that are not numbers are added as 0 by optInt.
     */
    public boolean parse(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            throw new IllegalArgumentException("YYCommandMessage parse: empty text");
        }
        if (!jsonData.startsWith("/{rmcommand")) {
            throw new IllegalArgumentException("not a command message");
        }
        jsonData = jsonData.substring(CONTENT_PREFIX_SIZE);
        boolean result = false;
        try {
            JSONObject obj = new JSONObject(jsonData);
            this.command = obj.optInt(JSON_KEY_COMMAND);
            this.mLastSeq = obj.optInt(JSON_KEY_LAST_SEQ);
            JSONArray array = obj.optJSONArray(JSON_KEY_SEQS);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    mSeqs.add(array.optInt(i));
                }
            }
            result = true;
        } catch (JSONException e) {
            LevelLogUtil.logException("xhalo-message", "YYCommandMessage parse: parse failed: ", e);
        }
        return result;
    }

    YYCommandMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(command);
        dest.writeInt(mLastSeq);
        // The elements are Integers, which Parcel writes as plain values, so readFromParcel can
        // pass a null class loader.
        dest.writeList(mSeqs);
    }

    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.command = source.readInt();
        this.mLastSeq = source.readInt();
        source.readList(mSeqs, null);
    }

    public YYCommandMessage() {

    }

    public static final Parcelable.Creator<YYCommandMessage> CREATOR = new CommandMessageCreator();
}

/*
 * Represents a collapsed range of messages between startTs and endTs that holds total messages.
 * Pull progress is tracked from both ends through the tail and head timestamps and counts. The
 * numbers are stored in the inherited content string as "/{rmunion:" followed by JSON, and are
 * carried through a Parcel. parse flags content that lacks a tail timestamp as the older format.
 * initParamIfNeed then recomputes the head fields from the server history table, regenerates
 * content and saves the message once.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.content.ServerHistoryProvider;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYUnionMessage extends YYMessage {

    /**
     * Bounds of the collapsed range and the number of messages it stands for.
     */
    public long startTs;
    public long endTs;
    public int total;

    /**
     * Progress from each end of the range. Each count says how many messages have been pulled up
     * to the matching timestamp.
     */
    public long tailTs;
    public long headTs;
    public int countOfTailTs;
    public int countOfHeadTs;

    /**
     * Working cursors that parse resets to startTs and endTs. They are not written to the JSON or
     * the Parcel.
     */
    public long curTailTs;
    public long curHeadTs;

    /**
     * For example, total 10 with counts 4 and 6 gives 10 >= 10, which is true. A total of 0 is
     * always reported as fully pulled.
     */
    public boolean isAllPulled() {
        return countOfTailTs + countOfHeadTs >= total;
    }

    private static final long serialVersionUID = -4910548927566907848L;
    private static final int CONTENT_PREFIX_SIZE = "/{rmunion:".length();

    private static final String JSON_KEY_START_TS = "startts";
    private static final String JSON_KEY_END_TS = "endts";
    private static final String JSON_KEY_TOTAL = "total";

    private static final String JSON_KEY_TAIL_TS = "tailTs";
    private static final String JSON_KEY_HEAD_TS = "headTs";
    private static final String JSON_KEY_COUNT_OF_TAILTS = "countOfTailTs";
    private static final String JSON_KEY_COUNT_OF_HEADTS = "countOfHeadTs";

    /**
     * Set only by parse and cleared by initParamIfNeed, so the database rewrite happens once per
     * object.
     */
    boolean mIsOldVersion;

    /**
     * Writes seven keys. curTailTs, curHeadTs and mIsOldVersion are not stored, so parse has to
     * rebuild or detect them.
     */
    public void genMessageText() {
        JSONObject json = new JSONObject();

        try {
            json.put(JSON_KEY_START_TS, startTs);
            json.put(JSON_KEY_END_TS, endTs);

            json.put(JSON_KEY_TAIL_TS, tailTs);
            json.put(JSON_KEY_HEAD_TS, headTs);
            json.put(JSON_KEY_COUNT_OF_TAILTS, countOfTailTs);
            json.put(JSON_KEY_COUNT_OF_HEADTS, countOfHeadTs);

            json.put(JSON_KEY_TOTAL, total);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYUnionMessage genMessageText: compose json failed" + e);
        }

        content = new StringBuilder().append("/{rmunion:")
                .append(json.toString()).toString();
    }

    /**
     * Empty input or a wrong prefix throws. Malformed JSON is logged and returns false, and any
     * fields read before the failure keep their new values.
     */
    public boolean parse(String messageText) {
        if (TextUtils.isEmpty(messageText)) {
            throw new IllegalArgumentException("YYUnionMessage parse: empty text");
        }

        if (!messageText.startsWith("/{rmunion")) {
            throw new IllegalArgumentException ("not a union message");
        }

        String jsonString = messageText.substring(CONTENT_PREFIX_SIZE);
        boolean isSucceed = false;

        try {
            JSONObject json = new JSONObject(jsonString);

            startTs = json.optLong(JSON_KEY_START_TS);
            endTs = json.optLong(JSON_KEY_END_TS);
            total = json.optInt(JSON_KEY_TOTAL);

            // content written without tail timestamp comes from an older format
            if (json.isNull("tailTs")) {
                mIsOldVersion = true;
            }

            tailTs = json.optLong(JSON_KEY_TAIL_TS);
            // A missing or zero tailTs defaults to one past the start. For example, startTs 1000
            // gives tailTs 1001, and endTs 2000 gives headTs 1999.
            if (tailTs == 0) {
                tailTs = startTs + 1;
            }
            headTs = json.optLong(JSON_KEY_HEAD_TS);
            if (headTs == 0) {
                headTs = endTs - 1;
            }

            countOfTailTs = json.optInt(JSON_KEY_COUNT_OF_TAILTS);
            countOfHeadTs = json.optInt(JSON_KEY_COUNT_OF_HEADTS);

            // The working cursors always begin at the range bounds, whatever is stored.
            curTailTs = startTs;
            curHeadTs = endTs;

            isSucceed = true;

        } catch (JSONException e) {
            LevelLogUtil.errorWithThrowable("xhalo-message", "YYUnionMessage parse: parse failed: ", e);
        }
        return isSucceed;
    }

    /**
     * Queries server messages of this chatId whose time lies strictly between startTs and endTs,
     * in ascending order. When rows come back, countOfHeadTs becomes the row count and headTs the
     * earliest row's time. The cursor is closed before content is regenerated and the message is
     * written back through MessageUtils.
     */
    public void initParamIfNeed(Context context) {
        if (mIsOldVersion) {


            Cursor c = context.getContentResolver().query(ServerHistoryProvider.SERVER_MESSAGES_URI , null,
                    "chat_id= ? AND time > ? AND time < ? ",
                    new String[] {String.valueOf(chatId),
                            String.valueOf(startTs),
                            String.valueOf(endTs)}, "time ASC ");

            if (c != null && !c.isAfterLast()) {
                countOfHeadTs = c.getCount();
                if (c.moveToNext()) {
                    headTs = ServerHistoryUtils.messageFromCursor(c).time;
                }
            }
            if (c != null) {
                c.close();
            }

            // Regenerating content writes the tailTs key, so a later parse of the saved content no
            // longer flags the old format.
            genMessageText();
            MessageUtils.updateMessage(context, this);

            mIsOldVersion = false;
        }
    }

    /**
     * The order is inherited fields, then the range, total, tail and head timestamps, and the
     * counts. The cur* fields and mIsOldVersion are not written, so an unparcelled copy has them
     * at 0 or false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeLong(startTs);
        dest.writeLong(endTs);
        dest.writeInt(total);

        dest.writeLong(tailTs);
        dest.writeLong(headTs);
        dest.writeInt(countOfTailTs);
        dest.writeInt(countOfHeadTs);
    }

    /**
     * Must mirror writeToParcel field for field.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        startTs = source.readLong();
        endTs = source.readLong();
        total = source.readInt();

        tailTs = source.readLong();
        headTs = source.readLong();
        countOfTailTs = source.readInt();
        countOfHeadTs = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<YYUnionMessage> CREATOR =
            new UnionMessageCreator();

    public YYUnionMessage() {
    }

    /**
     * Used by UnionMessageCreator to rebuild the message from a parcel.
     */
    YYUnionMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("startTs(" + startTs + ") ");
        sb.append("endTs(" + endTs + ") ");

        sb.append("tailTs(" + tailTs + ") ");
        sb.append("headTs(" + headTs + ") ");

        sb.append("curTailTs(" + curTailTs + ") ");
        sb.append("curHeadTs(" + curHeadTs + ") ");

        sb.append("countOfTailTs(" + countOfTailTs + ") ");
        sb.append("countOfHeadTs(" + countOfHeadTs + ") ");
        sb.append("total(" + total + ") ");

        return sb.toString();
    }
}

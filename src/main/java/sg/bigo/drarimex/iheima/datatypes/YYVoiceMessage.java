/*
 * Stores a voice clip's duration, read flag, md5 and URL in the inherited content string as
 * "/{rmvoice:" followed by JSON. Each setter rebuilds that string through genMessageText. parse
 * reads the values back, copies the URL into path and marks the media uploaded. parseLocalMsg
 * reads the same keys without touching path or the upload flag. getReadableDuration falls back to
 * it when the duration is still 0. The Parcel form carries the duration, read flag and md5 after
 * the inherited fields.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYVoiceMessage extends YYMediaMessage {

    private static final long serialVersionUID = 6489213010634575294L;

    private static final int CONTENT_PREFIX_SIZE = "/{rmvoice:".length();

    private long duration;
    private String md5;
    /**
     * Held as an int so it can be written to the JSON and the Parcel as 0 or 1. Only 0 means
     * unread.
     */
    private int isRead;

    public static final Parcelable.Creator<YYVoiceMessage> CREATOR =
            new VoiceMessageCreator();

    /**
     * The md5 starts as an empty string, not null, so genMessageText writes the "md5" key from the
     * start.
     */
    public YYVoiceMessage() {
        duration = 0;
        md5 = new String();
        isRead = 0;
    }

    YYVoiceMessage(Parcel in) {
        readFromParcel(in);
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Each setter here regenerates content at once, so the JSON always reflects the latest field
     * values.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        genMessageText();
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
        genMessageText();
    }

    public boolean isRead() {
        return isRead != 0;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead ? 1 : 0;
        genMessageText();
    }

    /**
     * Writes four keys, and a null url or md5 drops its key. The inherited path is not stored, and
     * parse restores it from url.
     */
    @Override
    public void genMessageText() {
        JSONObject json = new JSONObject();

        try {
            json.put("duration", duration);
            json.put("isread", isRead);
            json.put("md5", md5);
            json.put("url", url);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYVoiceMessage genMessageText: compose json failed" + e);
        }

        content = new StringBuilder().append("/{rmvoice:").append(json.toString()).toString();
    }

    /**
     * Override parse() in YYMediaMessage, it fetches duration, read flag, md5
     * and url from the given content.
     * @param content - the message content to parse
     */
    @Override
    public boolean parse(String content) {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("YYVoiceMessage parse: empty text");
        }

        if (!content.startsWith("/{rmvoice")) {
            throw new IllegalArgumentException("YYVoiceMessage pares: not a voice message: " + content);
        }

        String jsonString = content.substring(CONTENT_PREFIX_SIZE);
        boolean isSuccess = false;

        try {
            JSONObject json = new JSONObject(jsonString);

            duration = json.optLong("duration");
            isRead = json.optInt("isread");
            md5 = json.optString("md5");
            url = json.optString("url");
            // The remote URL doubles as the local path after parsing.
            path = url;
            if (!TextUtils.isEmpty(url)) {
                mUploaded = true;
            }
            isSuccess = true;
        } catch (JSONException e) {
            LevelLogUtil.errorWithThrowable("xhalo-message", "YYVoiceMessage parse: parse failed: ", e);
        }

        return isSuccess;
    }
    
    /**
     * Reads the same four keys as parse but returns nothing and leaves path and the uploaded flag
     * alone. Malformed JSON only logs.
     */
    public void parseLocalMsg(String content) {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("YYVoiceMessage parse: empty text");
        }

        if (!content.startsWith("/{rmvoice")) {
            throw new IllegalArgumentException("YYVoiceMessage pares: not a voice message: " + content);
        }

        String jsonString = content.substring(CONTENT_PREFIX_SIZE);

        try {
            JSONObject json = new JSONObject(jsonString);

            duration = json.optLong("duration");
            isRead = json.optInt("isread");
            md5 = json.optString("md5");
            url = json.optString("url");
        } catch (JSONException e) {
            LevelLogUtil.errorWithThrowable("xhalo-message", "YYVoiceMessage parse: parse failed: ", e);
        }
    }

    /**
     * The duration is treated as thousandths and rounded to whole units by its tenths digit alone.
     * For example, 2550 gives 2 plus 1, shown as 3", while 2499 has tenths digit 4 and stays at
     * 2". A zero duration re-parses content first, which throws when content is empty.
     */
    public String getReadableDuration() {
        if (duration == 0) {
            parseLocalMsg(content);
        }
        int val = (int) (duration / 1000);
        int i = (int) (duration / 100 % 10);
        if (i >= 5) {
            val++;
        }
        return val + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is inherited fields, then duration, read flag and md5. readFromParcel reads them
     * in that same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
        dest.writeInt(isRead);
        dest.writeString(md5);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        duration = source.readLong();
        isRead = source.readInt();
        md5 = source.readString();
    }
}

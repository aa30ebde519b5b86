/*
 * Adds a duration to the inherited media URL and stores both in the inherited content string as
 * "/{rmvideo:" followed by JSON with the keys "duration" and "url". setDuration and genMessageText
 * build that string, and parse reads it back, marking the media uploaded when a URL is present.
 * Only the duration is added to the inherited Parcel fields, and VideoMessageCreator rebuilds from
 * the Parcel constructor.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * YYVideoMessage is a subclass of YYMediaMessage carrying the video url and
 * duration.
 */
public class YYVideoMessage extends YYMediaMessage {

    private static final long serialVersionUID = 7772756421407161285L;
    private static final String JSON_KEY_DURATION = "duration";

    /**
     * This is 10 characters, so parse's substring starts just after the colon.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{rmvideo:".length();
    private long duration = 0;

    public YYVideoMessage() {
        super();
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Changing the duration immediately rebuilds content with the current url.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        genMessageText();
    }

    /**
     * If url is null, Android's JSONObject.put leaves out the "url" key, and parse then reads back
     * an empty string.
     */
    @Override
    public void genMessageText() {
        JSONObject json = new JSONObject();

        try {
            json.put(JSON_KEY_DURATION, duration);
            json.put("url", url);
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                    "YYVideoMessage genMessageText: compose json failed" + e);
        }

        content = new StringBuilder().append("/{rmvideo:")
                .append(json.toString()).toString();
    }

    /**
     * Override parse() in YYMediaMessage, it fetches duration and url from the
     * given message text.
     */
    @Override
    public boolean parse(String messageText) {
        if (TextUtils.isEmpty(messageText)) {
            throw new IllegalArgumentException(
                    "YYVideoMessage parse: empty text");
        }

        if (!messageText.startsWith("/{rmvideo")) {
            throw new IllegalArgumentException(
                    "YYVideoMessage pares: not a video message: " + messageText);
        }

        String jsonString = messageText.substring(CONTENT_PREFIX_SIZE);
        boolean isSucceed = false;

        try {
            JSONObject json = new JSONObject(jsonString);
            duration = json.optLong(JSON_KEY_DURATION);
            url = json.optString("url");
            // A non-empty URL sets uploaded. An empty one leaves the flag unchanged rather than
            // clearing it.
            if (!TextUtils.isEmpty(url)) {
                mUploaded = true;
            }
            isSucceed = true;
        } catch (JSONException e) {
            LevelLogUtil.errorWithThrowable("xhalo-message",
                    "YYVideoMessage parse: parse failed: ", e);
        }
        return isSucceed;
    }

    // for creator
    public static final Parcelable.Creator<YYVideoMessage> CREATOR = new VideoMessageCreator();

    /**
     * Package-private, so instances are rebuilt from a parcel only through CREATOR.
     */
    YYVideoMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The duration is appended after the inherited fields, and readFromParcel reads it at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        duration = source.readLong();
    }
}

/*
 * Keeps a picture's URL and thumbnail URL in the inherited content string as "/{rmpicture:"
 * followed by JSON with the keys "url" and "url_t". setUrlAndThumb stores both URLs, marks the
 * media as uploaded and regenerates content. parse reads both URLs back. Both URLs travel through
 * a Parcel after the inherited fields, and PictureMessageCreator rebuilds them from it.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYPictureMessage extends YYMediaMessage {

    private static final long serialVersionUID = -7091393812477625970L;
    /**
     * This is 12 characters, so the substring in parse starts right after the colon.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{rmpicture:".length();
   
    private String mThumbUrl;

    /**
     * Android's JSONObject.put drops the key when the value is null, so parse later reads a null
     * URL back as an empty string.
     */
    @Override
    public void genMessageText() {
        JSONObject json = new JSONObject();

        try {
            json.put("url", url);
            json.put("url_t", mThumbUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYPictureMessage genMessageText: compose json failed" + e);
        }

        content = new StringBuilder().append("/{rmpicture:").append(json.toString()).toString();
    }

    /**
     * Marks the message uploaded whatever the arguments are, even null or empty URLs.
     */
    public void setUrlAndThumb(String url, String thumbUrl) {
        mUploaded = true;
        this.url = url;
        this.mThumbUrl = thumbUrl;
        genMessageText();
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    /**
     * Overrides parse() in YYMediaMessage, it fetches url and thumbUrl from
     * the given message text.
     * 
     * @param messageText - the message content to parse
     */
    @Override
    public boolean parse(String messageText) {

        if (TextUtils.isEmpty(messageText)) {
            throw new IllegalArgumentException("YYPictureMessage parse: empty text");
        }

        if (!messageText.startsWith("/{rmpicture")) {
            throw new IllegalArgumentException("YYPictureMessage pares: not a picture message: " + messageText);
        }

        // Empty input or a wrong prefix throws instead of returning false. Only malformed JSON is
        // logged and returns false.
        String jsonString = messageText.substring(CONTENT_PREFIX_SIZE);
        boolean isSucceed = false;

        try {
            JSONObject json = new JSONObject(jsonString);
            url = json.optString("url");
            mThumbUrl = json.optString("url_t");
            // Uploaded is set only when both URLs are non-empty. Otherwise the flag keeps its
            // previous value and is never cleared here.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mThumbUrl)) {
                mUploaded = true;
            }
            isSucceed = true;
        } catch (JSONException e) {
            LevelLogUtil.errorWithThrowable("xhalo-message", "YYPictureMessage parse: parse failed: ", e);
        }
        return isSucceed;
    }

    // for creator
    public static final Parcelable.Creator<YYPictureMessage> CREATOR =
            new PictureMessageCreator();

    public YYPictureMessage() {}

    public YYPictureMessage(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The order is inherited fields, then url, then the thumbnail. readFromParcel reads them in
     * that same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(mThumbUrl);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        url = source.readString();
        mThumbUrl = source.readString();
    }
}

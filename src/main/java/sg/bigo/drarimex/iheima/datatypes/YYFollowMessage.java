/*
 * Follow message whose content is "/{rmfollow:" followed by a JSON object holding "text". setText
 * stores the text and regenerates content; parse reverses this. The text also travels in the
 * Parcel after the YYMessage fields.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYFollowMessage extends YYMessage {
    public static final Parcelable.Creator<YYFollowMessage> CREATOR = new FollowMessageCreator();

    /**
     * 11 characters, colon included; parse skips exactly this many characters before reading the
     * JSON.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{rmfollow:".length();
    private static final String JSON_KEY_TEXT = "text";

    private String mText = new String();

    public YYFollowMessage() {
    }

    /* package */YYFollowMessage(Parcel in) {
        this.readFromParcel(in);
    }

    public void setText(String text) {
        mText = text;
        genMessageText();
    }

    public String getText() {
        return mText;
    }

    public void genMessageText() {
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_KEY_TEXT, mText);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYFollowMessage genMessageText: compose json failed" + e);
        }
        content = "/{rmfollow:" + json.toString();
    }

    /**
     * Empty content, or content without the follow prefix, throws instead of returning false;
     * false is returned only when the JSON after the prefix is malformed.
     */
    public boolean parse(String content) {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("YYFollowMessage parse: empty text");
        }
        if (!content.startsWith("/{rmfollow")) {
            throw new IllegalArgumentException("not a follow message");
        }

        String jsonStr = content.substring(CONTENT_PREFIX_SIZE);
        boolean result = true;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing "text" key gives "".
            mText = json.optString(JSON_KEY_TEXT);
        } catch (JSONException e) {
            LevelLogUtil.errorWithThrowable("xhalo-message", "YYFollowMessage parse: parse failed: ", e);
            result = false;
        }
        return result;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first; readFromParcel reads back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(mText);
    }

    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        mText = in.readString();
    }

}

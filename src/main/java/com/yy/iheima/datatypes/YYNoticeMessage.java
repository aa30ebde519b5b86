/*
 * Notice message whose plain text is carried in content as the RM_NOTICE marker, a colon and a
 * JSON object with a single "notice" key. setText and genMessageText build content from the text,
 * and parse recovers the text from content. Both paths then scan the text for [uid]N[/uid] markers
 * and record each one as a MessageUserEntity with its start and end offsets in the text. The
 * parsed flag in YYMessage stops a second scan, and the Parcel adds only the text, since the base
 * class already carries the entities.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.message.MessageUserEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YYNoticeMessage extends YYMessage {
    private static final long serialVersionUID = 4684449399103668669L;
    public static final Parcelable.Creator<YYNoticeMessage> CREATOR = new YYNoticeMessageCreator();

    private static final String JSON_KEY_NOTICE = "notice";
    private static final int CONTENT_PREFIX_SIZE = RM_NOTICE.length() + 1;
    /**
     * Group 1 captures an optionally negative run of digits. For "hi [uid]42[/uid]", the uid is
     * 42, the start is 3 and the end is 16, which is 3 plus the 13 characters of the marker.
     */
    private static final Pattern UID_PATTERN = Pattern.compile("\\[uid\\](\\-?\\d+)\\[/uid\\]");

    private String mText = new String();

    public YYNoticeMessage() {

    }

    YYNoticeMessage(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Builds content again at once, so content always follows the latest text.
     */
    public void setText(String text) {
        mText = text;
        genMessageText();
    }

    public String getText() {
        return mText;
    }

    /**
     * If users were already scanned, findUsers returns early, so a second setText keeps the
     * entities and offsets from the earlier text.
     */
    public void genMessageText() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(JSON_KEY_NOTICE, mText);
            findUsers();
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYNoticeMessage genMessageText: compose json "
                    + "failed" + e);
        }
        content = RM_NOTICE + ":" + jsonObj.toString();
    }

    /**
     * Throws on null or empty text or a missing marker, and returns false on malformed JSON. A
     * missing "notice" key gives an empty string from optString, and no users are found.
     */
    public boolean parse(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYNoticeMessage parse: empty text");
        }
        if (!text.startsWith(RM_NOTICE)) {
            throw new IllegalArgumentException("not a notice message");
        }
        String json = text.substring(CONTENT_PREFIX_SIZE);
        try {
            JSONObject jsonObj = new JSONObject(json);
            mText = jsonObj.optString(JSON_KEY_NOTICE);
            findUsers();

            return true;
        } catch (JSONException e) {
            BaseLogger.errorWithThrowable("yymeet-message", "YYNoticeMessage parse: parse failed: ", e);
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mText);
    }

    /**
     * The base class already restores the parsed flag and the entities, so no rescan is needed.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        mText = source.readString();
    }

    /**
     * Offsets refer to mText, not to content. Display names start blank and are marked as not
     * correct. Digit runs outside the int range make Integer.valueOf throw NumberFormatException;
     * the catch skips that match.
     */
    private void findUsers() {
        if (mText == null || mText.trim().length() <= 0) {
            return;
        }
        if (isUserParsed()) {
            return;
        }
        final Matcher m = UID_PATTERN.matcher(mText);
        while (m.find()) {
            String u = m.group(1);
            try {
                int uid = Integer.valueOf(u);

                MessageUserEntity userEntity = new MessageUserEntity();
                userEntity.uid = uid;
                userEntity.start = m.start();
                userEntity.end = m.end();
                userEntity.displayName = "";
                userEntity.displayNameCorrect = false;
                addUserEntity(userEntity);
            } catch (Exception e) {
                // uid does not fit an int; skip it
            }
        }

        // The flag is set even when no marker was found, so the text is never scanned again.
        setUserParsed();
    }
}

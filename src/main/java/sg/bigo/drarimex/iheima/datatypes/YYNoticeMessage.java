/*
 * Holds a notice text and stores it in the inherited content string as the prefix "/{rmnotice:"
 * followed by a JSON object whose "notice" key holds the text. genMessageText and parse convert
 * between the text and that content string, and both call findUsers. findUsers scans the text for
 * [uid]…[/uid] markers and records each one as a user entity with its character span. The text is
 * also carried through a Parcel after the inherited fields.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.message.MessageUserEntity;

/**
 * YYNoticeMessage is a subclass of YYMessage carry the notice details.
 */
public class YYNoticeMessage extends YYMessage {

    private static final long serialVersionUID = 4684449399103668669L;
    private static final String JSON_KEY_NOTICE = "notice";

    /**
     * This is 11 characters, so parse's substring drops the whole "/{rmnotice:" prefix, colon
     * included, before reading the JSON.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{rmnotice:".length();

    private String mText;

    public YYNoticeMessage() {
        mText = new String();
    }

    /**
     * Setting the text immediately rebuilds content, so the text and the encoded string stay in
     * step.
     */
    public void setText(String text) {
        mText = text;
        genMessageText();
    }

    public String getText() {
        return mText;
    }

    /**
     * Composes {"notice": text} and prepends the prefix. A JSONException is rethrown as an
     * unchecked IllegalArgumentException rather than being returned.
     */
    public void genMessageText() {
        JSONObject json = new JSONObject();

        try {
            json.put(JSON_KEY_NOTICE, mText);
            findUsers();
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYNoticeMessage genMessageText: compose json failed" + e);
        }

        content = new StringBuilder().append("/{rmnotice:").append(json.toString()).toString();
    }

    /**
     * Empty input or a missing prefix throws. Malformed JSON is only logged and returns false,
     * which leaves mText as it was. A missing "notice" key yields an empty string through
     * optString.
     */
    public boolean parse(String messageText) {
        if (TextUtils.isEmpty(messageText)) {
            throw new IllegalArgumentException("YYNoticeMessage parse: empty text");
        }

        if (!messageText.startsWith("/{rmnotice")) {
            throw new IllegalArgumentException ("not a notice message");
        }

        String jsonString = messageText.substring(CONTENT_PREFIX_SIZE);
        boolean isSucceed = false;

        try {
            JSONObject json = new JSONObject(jsonString);
            mText = json.optString(JSON_KEY_NOTICE);
            findUsers();
            isSucceed = true;
        } catch (JSONException e) {
            LevelLogUtil.errorWithThrowable("xhalo-message","YYNoticeMessage parse: parse failed: ", e);
        }
        return isSucceed;
    }

    public static final Parcelable.Creator<YYNoticeMessage> CREATOR =
            new NoticeMessageCreator();

    /**
     * This constructor is used by NoticeMessageCreator and fills every field by reading from the
     * parcel.
     */
    YYNoticeMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The inherited fields go first and the text last. readFromParcel must read in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mText);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        mText = source.readString();
    }

    /**
     * This does nothing for an empty or blank text, or once isUserParsed() is true, so entities
     * are added only on the first run. For example, in "hi [uid]42[/uid]" the match covers
     * positions 3 to 16 and gives uid 42. A sign is allowed. A number too large for int makes
     * Integer.valueOf throw, and that match is skipped silently.
     */
    private void findUsers() {

        if (mText == null || mText.trim().length() <= 0 || isUserParsed()) {
            return;
        }

        String regEx = "\\[uid\\][\\+\\-]{0,1}\\d+\\[/uid\\]";

        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(mText);

        while (matcher.find()) {
            String matchedResult = matcher.group();
            int begin = matchedResult.indexOf("[uid]");
            int end = matchedResult.lastIndexOf("[/uid]");
            String strUid = matchedResult.substring(begin + "[uid]".length(), end);

            try {
                int uid = Integer.valueOf(strUid);

                MessageUserEntity user = new MessageUserEntity();
                user.uid = uid;
                user.start = matcher.start();
                user.end = matcher.end();
                user.displayName = "";
                user.displayNameCorrect = false;
                addUserEntity(user);

            } catch (Exception ex) {
            }
        }

        setUserParsed();
    }
}

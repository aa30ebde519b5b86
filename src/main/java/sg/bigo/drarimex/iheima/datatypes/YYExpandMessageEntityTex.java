/*
 * Holds the quoted reply text and an at-someone flag for a text message, and moves both through a
 * Parcel and a JSON object. Parsing JSON and composing JSON both run findUser. findUser scans the
 * reply text for a "re_n:…re_i:<number> " marker and caches a MessageUserEntity with the name, the
 * numeric uid and the span of the match. That cached user never goes into the Parcel, so an
 * instance rebuilt from a Parcel has none until JSON is parsed or composed again.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.message.MessageUserEntity;

public class YYExpandMessageEntityTex extends YYExpandMessage.YYExpandMessageEntity {
    private static final String JSON_KEY_REF_TXT = "ref_txt";

    private static final String JSON_KEY_AT_SOMEONE = "at_someone";

    // reply from
    private String ref_txt;

    /**
     * Defaults to 0, and optInt also yields 0 when "at_someone" is missing from the JSON.
     */
    private int at_someone = 0;

    // DO NOT write to parcel
    private MessageUserEntity ref_user = null;

    public YYExpandMessageEntityTex() {
    }

    /* package */YYExpandMessageEntityTex(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads the string first and then the int, the same order writeToParcel writes them; any
     * change must be made in both.
     */
    public void readFromParcel(Parcel in) {
        ref_txt = in.readString();
        at_someone = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ref_txt);
        dest.writeInt(at_someone);
    }

    @Override
    public void parsemJSONObject(JSONObject json) {
        if (json != null) {
            ref_txt = json.optString(JSON_KEY_REF_TXT);
            at_someone = json.optInt(JSON_KEY_AT_SOMEONE);
            // findUser only searches while ref_user is still null, so a user found earlier is kept
            // even after ref_txt is replaced.
            findUser();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAtSomeone() {
        return at_someone;
    }

    public void setAtSomeone(int atSomeone) {
        at_someone = atSomeone;
    }

    public String getRefTxt() {
        return ref_txt;
    }

    public void setRefTxt(String refTxt) {
        ref_txt = refTxt;
    }

    /**
     * Returns null until findUser has matched the marker and parsed its uid.
     */
    MessageUserEntity getRefUser() {
        return ref_user;
    }

    private void findUser() {
        // 获取回复人
        if (null != ref_txt && ref_txt.trim().length() > 0 && null == ref_user) {
            // Group 1 runs from after "re_n:" up to the first "re_i:"; group 2 is an optionally
            // signed digit run plus anything before the next space, and that trailing space is
            // needed for a match. For "re_n:Tom re_i:123 hi" the name is "Tom " (the space is
            // kept) and the uid text is "123".
            Pattern p = Pattern.compile("re_n:([\\s\\S].*?)re_i:([\\+\\-]{0,1}\\d+.*?) ");
            Matcher matcher = p.matcher(ref_txt);
            if (matcher.find()) {
                String name = matcher.group(1);
                String userStr = matcher.group(2);
                try {
                    // The uid text fails to parse if it has extra characters after the digits,
                    // such as "123x", or is outside int range; the exception is swallowed and
                    // ref_user stays null.
                    int uid = Integer.valueOf(userStr);
                    MessageUserEntity user = new MessageUserEntity();
                    user.uid = uid;
                    // 从消息文本中获取位置
                    user.start = matcher.start();
                    user.end = matcher.end();
                    user.displayName = name;
                    user.displayNameCorrect = false;
                    ref_user = user;
                } catch (Exception e) {
                }
            }
        }
    }

    public static final Parcelable.Creator<YYExpandMessageEntityTex> CREATOR = new ExpandMessageEntityTexCreator();

    @Override
    public JSONObject getmJSONObjectStr() {
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_KEY_REF_TXT, ref_txt);
            json.put(JSON_KEY_AT_SOMEONE, at_someone);
            // Composing JSON also fills ref_user as a side effect.
            findUser();
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityTex genMessageText: compose json failed" + e);
        }
        return json;
    }

}

/*
 * Carries a contact card inside a chat message: the card fields are turned into content as a fixed
 * marker followed by a JSON object, and parse turns such text back into fields. fillCardInfo sets
 * all six card fields and then calls genMessageText, so content matches them; a field assigned
 * directly leaves content stale until genMessageText runs again. The Parcel methods write the base
 * message first and then the card fields in a fixed order.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYCardMessage extends YYMessage {

    private static final long serialVersionUID = 4684449399103668669L;

    /**
     * Counts the colon too, so the substring taken in parse starts at the opening brace of the
     * JSON object.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{rmcard:".length();
    private static final String JSON_KEY_UID = "uid";
    private static final String JSON_KEY_NICK = "nick";
    private static final String JSON_KEY_GENDER = "gender";
    private static final String JSON_KEY_AVATAR = "avatar";
    private static final String JSON_KEY_HUANJU_ID = "huanju_id";
    private static final String JSON_KEY_FORCE_SHOW_PHONE = "force_show_phone";

    public int cardUid;
    public String nickName;
    public String avatarUrl;
    public String gender;
    public String huanjuId;
    public boolean forceShowPhone;

    /**
     * Same as the six-argument form with forceShowPhone false.
     */
    public void fillCardInfo(int uid, String nickName, String gender, String headUrl, String huanjuId) {
        this.fillCardInfo(uid, nickName, gender, headUrl, huanjuId, false);
    }

    public void fillCardInfo(int uid, String nickName, String gender, String avatarUrl, String huanjuId, boolean forceShowPhone) {
        this.cardUid = uid;
        this.nickName = nickName;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.huanjuId = huanjuId;
        this.forceShowPhone = forceShowPhone;
        genMessageText();
    }

    /**
     * Replaces content from the current fields. A JSONException becomes an
     * IllegalArgumentException, so this never reports failure through a return value; with
     * org.json, a null string field is left out of the object.
     */
    public void genMessageText() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_KEY_UID, cardUid);
            obj.put(JSON_KEY_NICK, nickName);
            obj.put(JSON_KEY_GENDER, gender);
            obj.put(JSON_KEY_AVATAR, avatarUrl);
            obj.put(JSON_KEY_HUANJU_ID, huanjuId);
            obj.put(JSON_KEY_FORCE_SHOW_PHONE, forceShowPhone);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYCardMessage genMessageText: compose json failed" + e);
        }

        content = "/{rmcard:" + obj.toString();
    }

    /**
     * Throws on empty text or a missing marker, but returns false when the JSON cannot be read.
     * Missing keys fall back to the opt defaults: 0 for uid, an empty string for the text fields
     * and false for forceShowPhone.
     */
    public boolean parse(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            throw new IllegalArgumentException("YYCardMessage parse: empty text");
        }

        if (!jsonData.startsWith("/{rmcard")) {
            throw new IllegalArgumentException("not a card message");
        }
        jsonData = jsonData.substring(CONTENT_PREFIX_SIZE);

        try {
            JSONObject obj = new JSONObject(jsonData);
            this.cardUid = obj.optInt(JSON_KEY_UID);
            this.nickName = obj.optString(JSON_KEY_NICK);
            this.gender = obj.optString(JSON_KEY_GENDER);
            this.avatarUrl = obj.optString(JSON_KEY_AVATAR);
            this.huanjuId = obj.optString(JSON_KEY_HUANJU_ID);
            this.forceShowPhone = obj.optBoolean(JSON_KEY_FORCE_SHOW_PHONE);
            return true;
        } catch (JSONException e) {
            LevelLogUtil.logException("xhalo-message", "YYCardMessage parse: parse failed: ", e);
            return false;
        }
    }

    YYCardMessage(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(cardUid);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(avatarUrl);
        dest.writeString(huanjuId);
        // The flag travels as an int, and readFromParcel treats only 1 as true.
        dest.writeInt(forceShowPhone ? 1 : 0);
    }

    /**
     * Must read in the same order writeToParcel writes, after the base fields, or each later field
     * gets a neighbour's value.
     */
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.cardUid = source.readInt();
        this.nickName = source.readString();
        this.gender = source.readString();
        this.avatarUrl = source.readString();
        this.huanjuId = source.readString();
        this.forceShowPhone = (source.readInt() == 1);
    }

    public YYCardMessage() {

    }

    public static final Parcelable.Creator<YYCardMessage> CREATOR = new CardMessageCreator();
}

/*
 * Message that carries a user card: uid, nickname, gender, avatar URL, an id string and a flag to
 * force showing the phone number. fillCardInfo sets these fields and rebuilds the inherited
 * content text as a fixed prefix followed by a JSON object, and parse reads such text back into
 * the fields. The same fields also travel through a Parcel after the base message's own data, in a
 * fixed order that both parcel methods must keep.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYCardMessage extends YYMessage {

    private static final long serialVersionUID = 4684449399103668669L;

    /**
     * Length of the prefix including its colon, so parse skips the whole prefix and hands only the
     * trailing JSON object to JSONObject.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{rmcard:".length();
    
    private static final String JSON_KEY_UID = "uid";
    private static final String JSON_KEY_HUANJU_ID = "huanju_id";
    private static final String JSON_KEY_NICK = "nick";
    private static final String JSON_KEY_AVATAR = "avatar";
    private static final String JSON_KEY_GENDER = "gender";
    private static final String JSON_KEY_FORCE_SHOW_PHONE = "force_show_phone";
    
    public static final Parcelable.Creator<YYCardMessage> CREATOR = new YYCardMessageCreator();
    
    public String huanjuId;
    public int cardUid;
    public String nickName;
    public String avatarUrl;
    public String gender;
    public boolean forceShowPhone;

    public void fillCardInfo(int cardUid, String nickName, String gender, String avatarUrl, String userHuanjuId) {
        fillCardInfo(cardUid, nickName, gender, avatarUrl, userHuanjuId, false);
    }

    /**
     * Overwrites every card field and then regenerates content, so content matches the fields
     * after this call; the five-argument overload passes false for forceShowPhone.
     */
    public void fillCardInfo(int cardUid, String nickName, String gender, String avatarUrl, String userHuanjuId,
            boolean forceShowPhone) {
        this.cardUid = cardUid;
        this.nickName = nickName;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.huanjuId = userHuanjuId;
        this.forceShowPhone = forceShowPhone;
        
        genMessageText();
    }

    public void genMessageText() {
        JSONObject rootObj = new JSONObject();
        try {
            rootObj.put(JSON_KEY_UID, cardUid);
            rootObj.put(JSON_KEY_NICK, nickName);
            rootObj.put(JSON_KEY_GENDER, gender);
            rootObj.put(JSON_KEY_AVATAR, avatarUrl);
            rootObj.put(JSON_KEY_HUANJU_ID, this.huanjuId);
            rootObj.put(JSON_KEY_FORCE_SHOW_PHONE, this.forceShowPhone);
        } catch (JSONException e) {
            // Turns a JSONObject.put failure into an unchecked exception, so callers need no
            // handler and content is left as it was before the call.
            throw new IllegalArgumentException("YYCardMessage genMessageText: compose json failed" + e);
        }
        
        // Example: uid 5 and nick "a" give "/{rmcard:" followed by an object such as
        // {"uid":5,"nick":"a",...}; keys whose value is null are left out by JSONObject.put.
        this.content = "/{rmcard:" + rootObj.toString();
    }
    
    /**
     * Null or empty text and text without the card prefix throw IllegalArgumentException, while
     * malformed JSON after the prefix is logged and reported as false; missing keys fall back to
     * the opt defaults 0, empty string and false.
     */
    public boolean parse(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYCardMessage parse: empty text");
        }
        
        if (!text.startsWith("/{rmcard")) {
            throw new IllegalArgumentException("not a card message");
        }
        
        String other = text.substring(CONTENT_PREFIX_SIZE);
        JSONObject object;
        try {
            object = new JSONObject(other);
            // Only constructing the JSONObject can throw; once it succeeds each opt call returns a
            // default instead of failing, so no field is left half-updated by a parse failure.
            cardUid = object.optInt(JSON_KEY_UID);
            nickName = object.optString(JSON_KEY_NICK);
            gender = object.optString(JSON_KEY_GENDER);
            avatarUrl = object.optString(JSON_KEY_AVATAR);
            huanjuId = object.optString(JSON_KEY_HUANJU_ID);
            forceShowPhone = object.optBoolean(JSON_KEY_FORCE_SHOW_PHONE);
        } catch (JSONException e) {
            BaseLogger.errorWithThrowable("yymeet-message",  "YYCardMessage parse: parse failed: ", e);
            return false;
        }
        
        return true;
    }
    
    public YYCardMessage() {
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
        // Base message data goes first and readFromParcel reads in the same order, so a new field
        // has to be added at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(cardUid);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(avatarUrl);
        dest.writeString(huanjuId);
        // The boolean travels as int 1 or 0 and is restored by comparing the read value with 1.
        dest.writeInt(forceShowPhone ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        cardUid = source.readInt();
        nickName = source.readString();
        gender = source.readString();
        avatarUrl = source.readString();
        huanjuId = source.readString();
        forceShowPhone = source.readInt()==1?true:false;
    }
}

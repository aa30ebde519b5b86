/*
 * Holds the mention data of a text message, a reference text and an at_someone integer, and
 * derives a mentioned user from the text. parsemJSONObject and getmJSONObjectStr both call
 * findUser. findUser matches the text against MentionUtils.atMsgPattern and caches the first match
 * as ref_user. Only ref_txt and at_someone are written to and read from a Parcel.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.module.msg.MentionUtils;
import com.yy.yymeet.message.MessageUserEntity;

import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

// {"at_someone"=1,"ref_txt"="@xxx"}
public class YYExpandMessageEntityTex extends YYExpandMessage.YYExpandMessageEntity {
    private final static String JSON_KEY_AT_SOMEONE = "at_someone";    
    private final static String JSON_KEY_REF_TXT = "ref_txt";    

    private int at_someone = 0;
    private String ref_txt;
    
    /**
     * Cached mention result. Once it is set, findUser does not rebuild it, even after setRefTxt
     * changes the text.
     */
    private MessageUserEntity ref_user = null;

    public YYExpandMessageEntityTex() {
        
    }
    
    @SuppressWarnings("PMD.AvoidPrintStackTrace")
    public static final Parcelable.Creator<YYExpandMessageEntityTex> CREATOR = new YYExpandMessageEntityTexCreator();
    YYExpandMessageEntityTex(Parcel parcel) {
        super();
        readFromParcel(parcel);
    }

    /**
     * Reads the string first and then the int, matching writeToParcel.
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
    public void parsemJSONObject(JSONObject data) {
        if (data == null) {
            return;
        }

        // A missing key yields an empty string, which findUser then skips as blank.
        ref_txt = data.optString(JSON_KEY_REF_TXT);
        at_someone = data.optInt(JSON_KEY_AT_SOMEONE);
        findUser();
    }
    

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAtSomeone() {
        return at_someone;
    }
    
    public void setAtSomeone(int at_someone){
		this.at_someone = at_someone;
	}

    public String getRefTxt() {
        return ref_txt;
    }
    
    public void setRefTxt(String ref_txt){
    	this.ref_txt = ref_txt;
    }

    MessageUserEntity getRefUser(){
    	return ref_user;
    }
    
    /**
     * Runs only for non-blank text while no user is cached, and uses only the first match. Group 1
     * becomes the display name and group 2 the uid, and the match's start and end offsets within
     * ref_txt are recorded. If group 2 does not parse as an int, or anything else in building the
     * user throws, the broad catch leaves ref_user null.
     */
    private void findUser() {
		if (ref_txt != null && ref_txt.trim().length() > 0 && ref_user == null) {
			Matcher m = MentionUtils.atMsgPattern.matcher(ref_txt);
			if (m.find()) {
				String name = m.group(1);
				String uidStr = m.group(2);
				try {
					int uid = Integer.valueOf(uidStr);
					MessageUserEntity user = new MessageUserEntity();
					user.uid = uid;
					user.start = m.start();
					user.end = m.end();
					user.displayName = name;
					user.displayNameCorrect = false;
					ref_user = user;
				} catch (Exception e) {
					// uid not a number: leave ref_user unset
				}
			}
		}
    }
    
    @Override
	public JSONObject getmJSONObjectStr() {
		JSONObject json = new JSONObject();
        try {
        	json.put(JSON_KEY_REF_TXT, ref_txt);
        	json.put(JSON_KEY_AT_SOMEONE, at_someone);
        	// Runs after both puts, so the returned JSON does not depend on it; it only fills
        	// ref_user as a side effect.
        	findUser();
		} catch (JSONException e) {
		    throw new IllegalArgumentException("YYExpandMessageEntityTex genMessageText: compose json failed" + e);
		}
		return json;
	}
}

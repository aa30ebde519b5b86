/*
 * Extensible message whose content is a prefix followed by JSON with a numeric type, a text msg
 * and an optional entity object. genMessageText builds that text from the current fields, and
 * parse reads it back and, by type, creates the matching YYExpandMessageEntity subclass to decode
 * the nested entity. For the two mention types, findUsers scans msg and records each mentioned
 * user on the base message once. Type, text and entity also travel through a Parcel after the base
 * message's data.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.msg.MentionUtils;
import com.yy.yymeet.message.MessageUserEntity;

import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessage extends YYMessage {

	private static final long serialVersionUID = 1L;
	/**
	 * Prefix length with its colon; parse skips exactly this many characters before handing the
	 * rest to JSONObject.
	 */
	public static final int CONTENT_PREFIX_SIZE = "/{rmexpand:".length();
	
    public final static String JSON_KEY_TYPE = "type";
    public final static String JSON_KEY_MSG = "msg";
    public final static String JSON_KEY_ENTITY = "entity";
    
    /**
     * Values stored in mType; parse picks the entity class from the value, and types with no case
     * there, such as 9 or 14, get no new entity.
     */
    public static final int EXPAND_TYPE_IMGTEXT_SINGLE = 1;
    public static final int EXPAND_TYPE_IMGTEXT_MULTIPLE = 2;
    public static final int EXPAND_TYPE_TEXT_AT_SOMEONE = 3;
    public static final int EXPAND_TYPE_TEXT_AT_MSG = 4;
    public static final int EXPAND_TYPE_TEXT_INVITE_ROOM = 5;
    public static final int EXPAND_TYPE_TEXT_CUSTOM_EMOJI = 6;
    public static final int EXPAND_TYPE_IMG_ALBUM = 7;
    public static final int EXPAND_TYPE_LOCATION = 8;
    public static final int EXPAND_TYPE_FRIEND_ACCEPT = 9;
    public static final int EXPAND_TYPE_WEBSITE_BRIEF = 10;
    public static final int EXPAND_TYPE_TEXT_SPAN_INTENT = 11;
    public static final int EXPAND_TYPE_RECRUID_POST = 12;
    public static final int EXPAND_TYPE_PAYMENT_RECORD = 13;
    public static final int EXPAND_TYPE_YXSC_IMG_TXT = 14;
    public static final int EXPAND_TYPE_MENU_BUTTONS = 15;
    public static final int EXPAND_TYPE_VIP_PAY_REQUEST = 16;
    public static final int EXPAND_TYPE_MAX = 16;
    
    protected int mType 	  									= 0;
    protected String mMsg    									= null;
    /**
     * Optional payload; when null the entity key is left out of the generated JSON.
     */
    protected YYExpandMessageEntity mEntity    					= null;
    
    public void genMessageText() {
    	JSONObject rootObj = new JSONObject();
    	try {
			rootObj.put(JSON_KEY_TYPE, mType);
			rootObj.put(JSON_KEY_MSG, mMsg);
			
			// Runs before the entity is written so mentioned users are recorded when the message
			// is composed, not only when parsed; it does nothing unless mType is a mention type
			// and the users are not yet parsed.
			findUsers();
			
			if (mEntity != null) {
				// Nests the entity's JSONObject under the entity key, where parse later reads it
				// with optJSONObject; a null object from the entity leaves the key out.
				rootObj.put(JSON_KEY_ENTITY, mEntity.getmJSONObjectStr());
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException("YYExpandMessage genMessageText: compose json failed" + e);
		}
		
		this.content = "/{rmexpand:" + rootObj.toString();
    }
    
    /**
     * Throws on null or empty text or a missing prefix, but returns false when the JSON after the
     * prefix is malformed; when valid JSON lacks an entity object, the entity parser receives
     * null.
     */
    public boolean parse(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("YYExpandMessage parse: empty text");
        }
        
        if (!text.startsWith("/{rmexpand")) {
            throw new IllegalArgumentException("not a yymisscall message");
        }
        
        // Example: "/{rmexpand:{\"type\":8,...}" leaves "{\"type\":8,...}" for the JSON parser.
        String other = text.substring(CONTENT_PREFIX_SIZE);
        BaseLogger.debug("ExpandMessage", "jsonData = " + other);
        JSONObject object;
        try {
            object = new JSONObject(other);
            mType = object.optInt(JSON_KEY_TYPE);
            mMsg  = object.optString(JSON_KEY_MSG);
            // Each case with an entity replaces mEntity with a fresh instance; the default case
            // and the plain mention type keep whatever entity the message already held.
            switch (mType) {
            case EXPAND_TYPE_IMGTEXT_SINGLE:
            	mEntity = new YYExpandMessageEntitySigImgTex();
            	mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
              break;
            case EXPAND_TYPE_IMGTEXT_MULTIPLE:
                mEntity = new YYExpandMessageEntityMulImgTex();
            	mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
            	break;
            case EXPAND_TYPE_TEXT_AT_SOMEONE:
            	// Plain mentions carry no entity; the users come only from the mention markup in
            	// msg.
            	findUsers();
            	break;
            case EXPAND_TYPE_TEXT_AT_MSG:
                mEntity = new YYExpandMessageEntityTex();
            	mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
            	YYExpandMessageEntityTex ytext = (YYExpandMessageEntityTex)mEntity;
            	// Users are scanned only when the entity reports a positive at-someone value, but
            	// the referenced user is copied to the base message in either case.
            	if (ytext.getAtSomeone() > 0) {
            		findUsers();
            	}
            	setRefUser(ytext.getRefUser());
            	break;
            case EXPAND_TYPE_TEXT_INVITE_ROOM:
                mEntity = new YYExpandMessageEntityRoomInvite();
            	mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
            	break;
            case EXPAND_TYPE_TEXT_CUSTOM_EMOJI:
                mEntity = new YYExpandMessageEntityEmoji();
                mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
                break;
            case EXPAND_TYPE_IMG_ALBUM:
                mEntity = new YYExpandMessageEntityAlbum();
                mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
                break;
            case EXPAND_TYPE_LOCATION:
                mEntity = new YYExpandMessageEntityLocation();
                mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
                break;
            case EXPAND_TYPE_WEBSITE_BRIEF:
                mEntity = new YYExpandMessageEntityWebsite();
                mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
                break;
            case EXPAND_TYPE_TEXT_SPAN_INTENT:
                mEntity = new YYExpandMessageEntityTextSpansIntent();
                mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
                break;
            case EXPAND_TYPE_RECRUID_POST:
                mEntity = new YYExpandMessageEntityRecruitPost();
                mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
                break;
            case EXPAND_TYPE_PAYMENT_RECORD:
                mEntity = new YYExpandMessageEntityPaymentRecord();
                mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
                break;
            case EXPAND_TYPE_MENU_BUTTONS:
                mEntity = new YYExpandMessageEntityMenuButtons();
                mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
                break;
            case EXPAND_TYPE_VIP_PAY_REQUEST:
                mEntity = new YYExpandMessageEntityVipPayRequest();
                mEntity.parsemJSONObject(object.optJSONObject(JSON_KEY_ENTITY));
                break;
            default:
            	break;
            }
        } catch (JSONException e) {
            // Only the top-level JSON construction can throw here, since the opt getters return
            // defaults instead of failing.
            BaseLogger.errorWithThrowable("yymeet-message",  "YYExpandMessage parse: parse failed: ", e);
            return false;
        }
        
        return true;
    }
    
    /**
     * Payload contract: parsemJSONObject fills the instance from the nested entity object, which
     * may be null, and getmJSONObjectStr returns the object that genMessageText nests under the
     * entity key.
     */
    public static abstract class YYExpandMessageEntity implements Parcelable {
    	public abstract void parsemJSONObject( JSONObject jsonobj);
    	public abstract JSONObject getmJSONObjectStr();
    }
    
    public YYExpandMessage() {}
    
    YYExpandMessage(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<YYExpandMessage> CREATOR = new YYExpandMessageCreator();
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mType);
        dest.writeString(mMsg);
        // writeParcelable records the entity's class name with its data, so readFromParcel can
        // rebuild the right subclass; a null entity is written as null.
        dest.writeParcelable(mEntity, 0);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        mType	 = source.readInt();
        mMsg     = source.readString();
        // Resolves the recorded subclass through the entity base class's loader; the field order
        // matches writeToParcel.
        mEntity = source.readParcelable(YYExpandMessageEntity.class.getClassLoader());

    }

	public int getmType() {
		return mType;
	}


	public String getmMsg() {
		return mMsg;
	}


	public YYExpandMessageEntity getmEntity() {
		return mEntity;
	}


	public void setmType(int mType) {
		this.mType = mType;
	}


	public void setmMsg(String mMsg) {
		this.mMsg = mMsg;
	}


	public void setmEntity(YYExpandMessageEntity mEntity) {
		this.mEntity = mEntity;
	}
	
	/**
	 * Runs only for the two mention types with non-blank msg and only until the base message's
	 * parsed flag is set, so repeated calls from genMessageText and parse scan msg at most once
	 * after the flag is set.
	 */
	private void findUsers() {
		if((mType == EXPAND_TYPE_TEXT_AT_SOMEONE || mType == EXPAND_TYPE_TEXT_AT_MSG)
				&& mMsg != null && mMsg.trim().length() > 0 && !isUserParsed()) {
			// Group 1 is taken as the nickname and group 2 as the uid, and the offsets recorded
			// are those of the whole match within msg.
			Matcher matcher = MentionUtils.atSomeonePattern.matcher(mMsg);
            while (matcher.find()) {
                String nick = matcher.group(1);
                String uid = matcher.group(2);
                try {
                    // Integer.valueOf throws for a non-numeric or out-of-range uid; the empty
                    // catch drops just that match and the scan continues with the next one.
                    int iid = Integer.valueOf(uid);
                    MessageUserEntity entity = new MessageUserEntity();
                    entity.uid = iid;
                    entity.start = matcher.start();
                    entity.end = matcher.end();
                    entity.displayName = nick;
                    entity.displayNameCorrect = false;
                    addUserEntity(entity);
                } catch (Exception e) {
                }

            }
			// Marked as parsed even when nothing matched, so later calls skip the scan.
			setUserParsed();
		}
	}
}

/*
 * Describes an image-and-text card message: an image URL, a summary text, a target URL and four
 * display flags. It converts them between JSON and a Parcel. When JSON keys are absent, parsing
 * sets the three strings to empty but leaves each flag at its current value. The Parcel layout is
 * the three strings followed by one byte per flag, in an order shared by readFromParcel and
 * writeToParcel.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

//{
// "imgurl":"...",
// "resume":"...",
// "gotourl":"..."
// }
@SuppressWarnings("PMD.AvoidFieldNameMatchingTypeName")
public class YYExpandMessageEntitySigImgTex extends YYExpandMessage.YYExpandMessageEntity {

    private final static String JSON_KEY_IMGURL = "imgurl";
    private final static String JSON_KEY_RESUME = "resume";    
    private final static String JSON_KEY_GOTOURL = "gotourl";

    /**
     * Optional flag keys; the matching field initializers give the values used when a key is
     * absent.
     */
    private final static String JSON_KEY_NEED_TOKEN = "need_token";
    private final static String JSON_KEY_HASTOPBAR = "has_topbar";
    private final static String JSON_KEY_FOLLOW_WEB_TITLE = "follow_web_title";
    private final static String JSON_KEY_EXTERNAL_WEB = "external_web";

    private String imgurl;
    private String resume;
    private String gotourl;
    private boolean need_token = false;
    /**
     * The only flag that defaults to true; the other three default to false.
     */
    private boolean has_topbar = true;
    private boolean follow_web_title = false;
    private boolean external_web = false;

    public YYExpandMessageEntitySigImgTex() {
        
    }

    @SuppressWarnings("PMD.AvoidPrintStackTrace")
    public static final Parcelable.Creator<YYExpandMessageEntitySigImgTex> CREATOR = new YYExpandMessageEntitySigImgTexCreator();

    YYExpandMessageEntitySigImgTex(Parcel parcel) {
        super();
        readFromParcel(parcel);
    }

    /**
     * Each flag is read back from a single byte, and any nonzero byte counts as true; the order
     * must match writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        imgurl = in.readString();
        resume = in.readString();
        gotourl = in.readString();
        need_token = in.readByte() != 0 ? true : false;
        has_topbar = in.readByte() != 0 ? true : false;
        follow_web_title = in.readByte() != 0 ? true : false;
        external_web = in.readByte() != 0 ? true : false;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgurl);
        dest.writeString(resume);
        dest.writeString(gotourl);
        // Booleans are written as bytes holding 1 or 0, one per flag.
        dest.writeByte((byte)(need_token ? 1 : 0));
        dest.writeByte((byte)(has_topbar ? 1 : 0));
        dest.writeByte((byte)(follow_web_title ? 1 : 0));
        dest.writeByte((byte)(external_web ? 1 : 0));
    }
    
    @Override
    public void parsemJSONObject(JSONObject data) {
        if (data == null) {
            return;
        }
        
        // optString returns an empty string for a missing key, so these fields do not become null
        // through parsing.
        imgurl = data.optString(JSON_KEY_IMGURL);
        resume = data.optString(JSON_KEY_RESUME);        
        gotourl = data.optString(JSON_KEY_GOTOURL);
        // Passing the current value as the fallback means a missing or non-boolean flag keeps its
        // value. For example, a payload without has_topbar leaves it true on a new instance.
        need_token = data.optBoolean(JSON_KEY_NEED_TOKEN, need_token);
        has_topbar = data.optBoolean(JSON_KEY_HASTOPBAR, has_topbar);
        follow_web_title = data.optBoolean(JSON_KEY_FOLLOW_WEB_TITLE, follow_web_title);
        external_web = data.optBoolean(JSON_KEY_EXTERNAL_WEB, external_web);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getResume() {
        return resume;
    }

    public String getGotourl() {
        return gotourl;
    }

    public boolean isNeedToken() {
        return need_token;
    }

    public boolean isHasTopbar() {
        return has_topbar;
    }

    public boolean isFollowWebTitle() {
        return follow_web_title;
    }

    public boolean goExternalWeb() {
        return external_web;
    }

	@Override
	public JSONObject getmJSONObjectStr() {
		// All seven keys are written, but a null string field, possible on an unparsed instance,
		// leaves its key out of the result.
		JSONObject json = new JSONObject();
        try {
            json.put(JSON_KEY_IMGURL, imgurl);
        	json.put(JSON_KEY_RESUME, resume);
        	json.put(JSON_KEY_GOTOURL, gotourl);
        	json.put(JSON_KEY_NEED_TOKEN, need_token);
        	json.put(JSON_KEY_HASTOPBAR, has_topbar);
        	json.put(JSON_KEY_FOLLOW_WEB_TITLE, follow_web_title);
        	json.put(JSON_KEY_EXTERNAL_WEB, external_web);
		} catch (JSONException e) {
		    throw new IllegalArgumentException("YYExpandMessageEntitySigImgTex genMessageText: compose json failed" + e);
		}
		return json;
    }
}

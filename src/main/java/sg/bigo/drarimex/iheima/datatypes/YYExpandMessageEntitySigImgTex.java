/*
 * Single image-and-text entity of an expand message, holding an image URL, a summary text in
 * resume, a target URL and four web-page display flags. parsemJSONObject fills the fields from
 * JSON, and getmJSONObjectStr writes all of them back. writeToParcel and readFromParcel carry them
 * through a Parcel as three strings followed by four flag bytes.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntitySigImgTex extends YYExpandMessage.YYExpandMessageEntity {
    private static final String JSON_KEY_IMGURL = "imgurl";
    private static final String JSON_KEY_RESUME = "resume";
    private static final String JSON_KEY_GOTOURL = "gotourl";
    private static final String JSON_KEY_NEED_TOKEN = "need_token";
    private static final String JSON_KEY_HASTOPBAR = "has_topbar";
    private static final String JSON_KEY_EXTERNAL_WEB = "external_web";
    private static final String JSON_KEY_FOLLOW_WEB_TITLE = "follow_web_title";

    private String imgurl;
    private String resume;
    private String gotourl;
    /**
     * These defaults hold until parsing or unparceling changes them; has_topbar alone starts true.
     */
    private boolean need_token = false;
    private boolean has_topbar = true;
    private boolean follow_web_title = false;
    private boolean external_web = false;

    public static final Parcelable.Creator<YYExpandMessageEntitySigImgTex> CREATOR
        = new ExpandMessageEntitySigImgTexCreator();

    public YYExpandMessageEntitySigImgTex() {

    }

    YYExpandMessageEntitySigImgTex(Parcel src) {
        readFromParcel(src);
    }

    /**
     * Reads the strings, then the flags in the order writeToParcel writes them: need_token,
     * has_topbar, follow_web_title, external_web. Any nonzero byte reads as true.
     */
    public void readFromParcel(Parcel src) {
        imgurl = src.readString();
        resume = src.readString();
        gotourl = src.readString();
        need_token = (src.readByte() != 0);
        has_topbar = (src.readByte() != 0);
        follow_web_title = (src.readByte() != 0);
        external_web = (src.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgurl);
        dest.writeString(resume);
        dest.writeString(gotourl);
        dest.writeByte((byte) (need_token ? 1 : 0));
        dest.writeByte((byte) (has_topbar ? 1 : 0));
        dest.writeByte((byte) (follow_web_title ? 1 : 0));
        dest.writeByte((byte) (external_web ? 1 : 0));
    }

    @Override
    public void parsemJSONObject(JSONObject jo) {
        if (jo != null) {
            // A missing string key becomes an empty string through optString, which replaces the
            // earlier value.
            imgurl = jo.optString(JSON_KEY_IMGURL);
            resume = jo.optString(JSON_KEY_RESUME);
            gotourl = jo.optString(JSON_KEY_GOTOURL);
            // Each flag falls back to its current value, so JSON without need_token keeps false
            // and JSON without has_topbar keeps true.
            need_token = jo.optBoolean(JSON_KEY_NEED_TOKEN, need_token);
            has_topbar = jo.optBoolean(JSON_KEY_HASTOPBAR, has_topbar);
            follow_web_title = jo.optBoolean(JSON_KEY_FOLLOW_WEB_TITLE, follow_web_title);
            external_web = jo.optBoolean(JSON_KEY_EXTERNAL_WEB, external_web);
        }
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
        JSONObject jsonObject = new JSONObject();

        try {
            // JSONObject.put removes the key for a null value, so a never-set imgurl, resume or
            // gotourl is omitted while every flag is always written.
            jsonObject.put(JSON_KEY_IMGURL, imgurl);
            jsonObject.put(JSON_KEY_RESUME, resume);
            jsonObject.put(JSON_KEY_GOTOURL, gotourl);
            jsonObject.put(JSON_KEY_NEED_TOKEN, need_token);
            jsonObject.put(JSON_KEY_HASTOPBAR, has_topbar);
            jsonObject.put(JSON_KEY_FOLLOW_WEB_TITLE, follow_web_title);
            jsonObject.put(JSON_KEY_EXTERNAL_WEB, external_web);
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                "YYExpandMessageEntitySigImgTex genMessageText: compose json failed" + e);
        }

        return jsonObject;
    }
}

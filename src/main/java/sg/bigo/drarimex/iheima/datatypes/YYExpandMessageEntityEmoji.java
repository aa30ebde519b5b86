package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Emoji entity carried inside an expand message. JSON holds both the emoji id and the package key,
 * and the parcel form carries both as well.
 */
public class YYExpandMessageEntityEmoji extends YYExpandMessage.YYExpandMessageEntity {
    
    private final static String TAG = YYExpandMessageEntityEmoji.class.getSimpleName();
    
    private static final String EMOJI_KEY = "customEmoji";
    private static final String PACKAGE_KEY = "packKey";
    
    public String mEmojiId;
    public String mPackageKey;
    
    public static final Parcelable.Creator<YYExpandMessageEntityEmoji> CREATOR
        = new ExpandMessageEntityEmojiCreator();

    public YYExpandMessageEntityEmoji() {
        
    }

    YYExpandMessageEntityEmoji(Parcel src) {
        readFromPacel(src);
    }

    private void readFromPacel(Parcel p) {
        mEmojiId = p.readString();
        mPackageKey = p.readString();
    }
    
    @Override
    public void parsemJSONObject(JSONObject jo) {
        if (null != jo) {
            // optString yields an empty string, not null, when the key is absent, so both fields
            // are non-null after a parse.
            mEmojiId = jo.optString(EMOJI_KEY);
            mPackageKey = jo.optString(PACKAGE_KEY);
        }
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(EMOJI_KEY, mEmojiId);
            jo.put(PACKAGE_KEY, mPackageKey);
        } catch (JSONException e) {
            // On failure the error is logged and the object is returned anyway, possibly without
            // one or both keys.
            LevelLogUtil.errorWithThrowable(TAG, "json ex", e);
        }
        return jo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mEmojiId then mPackageKey, and readFromPacel must read exactly the same fields in the
        // same order.
        dest.writeString(mEmojiId);
        dest.writeString(mPackageKey);
    }

}

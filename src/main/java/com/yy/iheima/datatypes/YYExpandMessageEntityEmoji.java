/*
 * Custom-emoji payload for expand messages, holding an emoji id and a package key. It maps the two
 * values to and from a JSON object under the customEmoji and packKey keys, and parcels them as two
 * strings, emoji id first.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityEmoji extends
        YYExpandMessage.YYExpandMessageEntity {

    public String mPackageKey;
    public String mEmojiId;
    
    private static final String TAG = YYExpandMessageEntityEmoji.class.getSimpleName();
    private static final String EMOJI_KEY = "customEmoji";
    private static final String PACKAGE_KEY = "packKey";
    public static final Parcelable.Creator<YYExpandMessageEntityEmoji> CREATOR = new YYExpandMessageEntityEmojiCreator();

    public YYExpandMessageEntityEmoji() {
    }

    YYExpandMessageEntityEmoji(Parcel in) {
        readFromPacel(in);
    }

    private void readFromPacel(Parcel in) {
        // The emoji id and the package key are parcelled, in that order.
        mEmojiId = in.readString();
        mPackageKey = in.readString();
    }

    @Override
    public void parsemJSONObject(JSONObject jsonobj) {
        // A null object leaves both fields as they were; an object that lacks a key sets that
        // field to an empty string.
        if (jsonobj != null) {
            mEmojiId = jsonobj.optString(EMOJI_KEY);
            mPackageKey = jsonobj.optString(PACKAGE_KEY);
        }
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        JSONObject object = new JSONObject();
        try {
            object.put(EMOJI_KEY, mEmojiId);
            object.put(PACKAGE_KEY, mPackageKey);
        } catch (JSONException e) {
            // A put failure is logged and the object built so far is returned.
            BaseLogger.errorWithThrowable(TAG, "json ex", e);
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order readFromPacel reads, so the two methods must change together.
        dest.writeString(mEmojiId);
        dest.writeString(mPackageKey);
    }
}

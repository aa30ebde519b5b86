/*
 * Represents a chat message that shares a location: an address and two coordinates. They are
 * stored in content as the marker /{rmlocation: followed by JSON with the keys addr, poi0 and
 * poi1. fillLocationInfo sets the fields and rebuilds content, parse strips the marker and reads
 * the JSON back, and the Parcel form appends the address and both floats after the base message
 * fields.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class YYLocationMessage extends YYMessage {
    private static final long serialVersionUID = 4684449399103668669L;
    /**
     * The marker with its colon is 13 characters, so a substring from this index starts at the
     * JSON's opening brace.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{rmlocation:".length();

    private static final String JSON_KEY_ADDR = "addr";
    private static final String JSON_KEY_POI0 = "poi0";
    private static final String JSON_KEY_POI1 = "poi1";

    public String address;
    /**
     * poi[0] and poi[1] map to the JSON keys poi0 and poi1 in that order.
     */
    public float[] poi = new float[2];

    YYLocationMessage(Parcel in) {
        super();
        readFromParcel(in);
    }

    public YYLocationMessage() {
        super();
    }

    public void fillLocationInfo(String addr, float p0, float p1) {
        this.address = addr;
        poi[0] = p0;
        poi[1] = p1;

        genMessageText();
    }

    public void genMessageText() {
        JSONObject j = new JSONObject();
        try {
            j.put(JSON_KEY_ADDR, this.address);
            j.put(JSON_KEY_POI0, this.poi[0]);
            j.put(JSON_KEY_POI1, this.poi[1]);
        } catch (JSONException e) {
            // A failed put is rethrown as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException("YYLocationMessage genMessageText: compose json failed" + e);
        }
        this.content = "/{rmlocation:" + j.toString();
    }

    public boolean parse(String context) {
        boolean ok = true;

        // Unlike a JSON error, which returns false, empty text or a missing marker throws
        // IllegalArgumentException.
        if (TextUtils.isEmpty(context)) {
            throw new IllegalArgumentException("YYLocationMessage parse: empty text");
        }

        if (!context.startsWith("/{rmlocation")) {
            throw new IllegalArgumentException("not a location message");
        }

        String json = context.substring(CONTENT_PREFIX_SIZE);
        try {
            JSONObject j = new JSONObject(json);
            this.address = j.optString(JSON_KEY_ADDR);
            // A missing or non-numeric coordinate gives optDouble's NaN.
            this.poi[0] = (float) j.optDouble(JSON_KEY_POI0);
            this.poi[1] = (float) j.optDouble(JSON_KEY_POI1);
        } catch (JSONException e) {
            BaseLogger.w("yymeet-message", "YYLocationMessage parse: parse failed: ", e);
            ok = false;
        }
        return ok;
    }

    /**
     * Rebuilds instances from a Parcel.
     */
    public final static Parcelable.Creator<YYLocationMessage> CREATOR = new YYLocationMessageCreator();

    @Override
    public int describeContents() {
        return 0; // do not need to special something
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.address);
        dest.writeFloat(this.poi[0]);
        dest.writeFloat(this.poi[1]);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.address = in.readString();
        this.poi[0] = in.readFloat();
        this.poi[1] = in.readFloat();
    }
}

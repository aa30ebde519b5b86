/*
 * Location message whose content is "/{rmlocation:" followed by JSON with "addr", "poi0" and
 * "poi1". fillLocationInfo sets the fields and regenerates content; parse reverses this. The
 * Parcel carries address and both coordinates after the YYMessage fields.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class YYLocationMessage extends YYMessage {
    public static final Parcelable.Creator<YYLocationMessage> CREATOR = new LocationMessageCreator();
    
    private static final long serialVersionUID = 4684449399103668669L;
    
    /**
     * 13 characters, colon included; parse skips exactly this many before reading the JSON.
     */
    private static final int CONTENT_PREFIX_SIZE = "/{rmlocation:".length();
    private static final String JSON_KEY_ADDR = "addr";
    private static final String JSON_KEY_POI0 = "poi0";
    private static final String JSON_KEY_POI1 = "poi1";

    
    public String address;
    /**
     * Always length 2; index 0 maps to "poi0" and index 1 to "poi1".
     */
    public float[] poi = new float[2];
    
    
    public YYLocationMessage() {
    }

    /* package */ YYLocationMessage(Parcel in) {
        this.readFromParcel(in);
    }
    
    
    public void fillLocationInfo(String addr, float poi0, float poi1) {
        this.address = addr;
        this.poi[0] = poi0;
        this.poi[1] = poi1;
        genMessageText();
    }
    
    public void genMessageText() {
        JSONObject json = new JSONObject();
        try {
            // A null address is left out of the JSON and parses back as "".
            json.put(JSON_KEY_ADDR, this.address);
            // The float is widened to double; NaN or infinity makes put throw, which surfaces as
            // IllegalArgumentException.
            json.put(JSON_KEY_POI0, this.poi[0]);
            json.put(JSON_KEY_POI1, this.poi[1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYLocationMessage genMessageText: compose json failed" + e);
        }
        this.content = "/{rmlocation:" + json.toString();
    }

    public boolean parse(String content) {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("YYLocationMessage parse: empty text");
        }
        // Empty content, or content without the location prefix, throws; false is returned only
        // for malformed JSON.
        if (!content.startsWith("/{rmlocation")) {
            throw new IllegalArgumentException("not a location message");
        }
        
        String jsonStr = content.substring(CONTENT_PREFIX_SIZE);
        boolean result = true;
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.address = json.optString(JSON_KEY_ADDR);
            // optDouble returns NaN for a missing key, so a missing coordinate becomes NaN.
            this.poi[0] = (float) json.optDouble(JSON_KEY_POI0);
            this.poi[1] = (float) json.optDouble(JSON_KEY_POI1);
        } catch (JSONException e) {
            LevelLogUtil.errorWithThrowable("xhalo-message", "YYLocationMessage parse: parse failed: ", e);
            result = false;
        }
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, then address, poi[0] and poi[1]; readFromParcel follows the same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeString(address);
        dest.writeFloat(poi[0]);
        dest.writeFloat(poi[1]);
    }
    
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        address = in.readString();
        poi[0] = in.readFloat();
        poi[1] = in.readFloat();
    }

}

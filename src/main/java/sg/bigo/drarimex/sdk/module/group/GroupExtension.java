/*
 * Holds a group's two logo URLs and moves them through JSON text and Parcels; revertJson reads
 * back what toJsonString writes, with logoUrl under the "BigLogo" key and bigLogoUrl under "Logo".
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupExtension implements Parcelable {
    public String logoUrl;
    public String bigLogoUrl;
    
    public static final Creator<GroupExtension> CREATOR = new GroupExtensionCreator();
    private final String KEY_LOGO_URL = "Logo";
    private final String KEY_BIG_LOGO_URL = "BigLogo";

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Paired with revertJson, which reads each field from the same crossed key, so a round
            // trip keeps each value in its own field.
            jsonObject.put(KEY_BIG_LOGO_URL, logoUrl);
            jsonObject.put(KEY_LOGO_URL, bigLogoUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static GroupExtension revertJson(String jsonString) {
        GroupExtension groupExtension = new GroupExtension();
        try {
            // Unparseable text leaves both fields null, while a missing key gives optString's
            // empty string.
            JSONObject jsonObject = new JSONObject(jsonString);
            groupExtension.logoUrl = jsonObject.optString(groupExtension.KEY_BIG_LOGO_URL);
            groupExtension.bigLogoUrl = jsonObject.optString(groupExtension.KEY_LOGO_URL);
        } catch (Exception e) {
            // extension解析失败，不影响基础数据的解析
        }
        return groupExtension;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A reader must take these two strings in this same order.
        dest.writeString(logoUrl);
        dest.writeString(bigLogoUrl);
    }

}

package cn.lanvovo.sdk.app;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay data a Lanvovo page hands to the native "nativePay" handler.
 */
public class PayInfo {
    static final String KEY_ORDER_INFO = "orderInfo";

    /**
     * The order string for the payment SDK: the "orderInfo" member when the page sent a JSON
     * object carrying one, otherwise the data as it came.
     */
    public static String toOrderInfo(String payData) {
        if (payData == null) {
            return null;
        }
        String trimmed = payData.trim();
        // Only text that starts like a JSON object is parsed. Anything else is returned untouched,
        // whitespace included.
        if (!trimmed.startsWith("{")) {
            return payData;
        }
        try {
            JSONObject object = new JSONObject(trimmed);
            // A JSON object without orderInfo, or text that fails to parse, is returned whole and
            // untrimmed.
            return object.has(KEY_ORDER_INFO) ? object.getString(KEY_ORDER_INFO) : payData;
        } catch (JSONException e) {
            Logger.error("PayInfo", "pay data not parsed: " + e.getMessage());
            return payData;
        }
    }
}

package cn.lanvovo.sdk.app;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result string of the Alipay SDK ("resultStatus={9000};memo={...};result={...}"), read into
 * its parts and turned into the JSON a Lanvovo page expects.
 */
public class PayResult {
    /**
     * These stay "" when the raw string is null or lacks the key, so toJson never writes null.
     */
    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        // "resultStatus={9000};memo={};result={x}" gives status "9000", memo "" and result "x".
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            // Parts with no '=' or with an empty key are skipped. Unknown keys are ignored.
            if (eq <= 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            // Only the first '=' separates key from value, so a value may itself contain '='.
            String value = unwrap(part.substring(eq + 1).trim());
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    /** {"resultStatus":..,"memo":..,"result":..}; an empty object if it cannot be built. */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("resultStatus", resultStatus);
            object.put("memo", memo);
            object.put("result", result);
        } catch (JSONException e) {
            Logger.error("PayResult", "result not written: " + e.getMessage());
        }
        return object.toString();
    }

    /** Strips the braces around a value: "{9000}" gives "9000". */
    private static String unwrap(String value) {
        // One pair of outer braces is removed, so "{{a}}" gives "{a}". A value without braces is
        // kept as it is.
        if (value.startsWith("{") && value.endsWith("}")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }
}

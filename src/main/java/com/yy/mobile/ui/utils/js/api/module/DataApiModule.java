package com.yy.mobile.ui.utils.js.api.module;

import com.yy.mobile.util.javascript.ApiModule;
import com.yy.mobile.util.javascript.bridge.callback.JsResultCallback;
import com.yy.mobile.util.prefs.PreferenceHelper;

import org.json.JSONObject;

/**
 * The "data" module: values pages keep between visits, by key (set with {key, value}, read with
 * {key}); kept in the live part's settings under a "web_" prefix.
 */
public class DataApiModule implements ApiModule {
    private static final DataApiModule INSTANCE = new DataApiModule();
    /**
     * Every page key is stored under this prefix: a page's key "a" is stored as "web_a".
     */
    static final String PREFIX = "web_";

    public static DataApiModule getInstance() {
        return INSTANCE;
    }

    @Override
    public String moduleName() {
        return "data";
    }

    @Override
    public String invoke(String name, String parameters, JsResultCallback callback) {
        JSONObject params;
        try {
            // Null or empty parameters parse as {}, which has no key and so answers "". Malformed
            // JSON also answers "".
            params = new JSONObject(parameters == null || parameters.isEmpty() ? "{}" : parameters);
        } catch (org.json.JSONException e) {
            return "";
        }
        // optString gives "" for a missing key. An empty key is refused for every method.
        String key = params.optString("key");
        if (key.isEmpty()) {
            return "";
        }
        if ("set".equals(name)) {
            // A missing value is stored as "".
            PreferenceHelper.getInstance().putString(PREFIX + key, params.optString("value"));
            return "";
        }
        if ("get".equals(name)) {
            String value = PreferenceHelper.getInstance().getString(PREFIX + key, "");
            // The value is answered as quoted JSON text, e.g. abc as "abc" with its quotes. An
            // unknown key answers "", so a stored empty value and a missing key look the same.
            return JSONObject.quote(value);
        }
        if ("remove".equals(name)) {
            PreferenceHelper.getInstance().remove(PREFIX + key);
        }
        return "";
    }
}

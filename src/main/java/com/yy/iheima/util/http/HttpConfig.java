package com.yy.iheima.util.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.yy.iheima.MyApplication;
import com.yy.sdk.util.BaseLogger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The texts and links the server configures (share texts, wallet hints, page addresses): a
 * JSON object fetched from the configuration server and kept in preferences, so the last copy
 * serves while the server cannot be reached. A key the server never sent answers with the
 * caller's default.
 */
public final class HttpConfig {

    private static final String TAG = "HttpConfig";
    private static final String PREFS = "http_config";
    private static final String CONFIG_URL = "http://res.example/web/res/config";
    private static final String KEY_CHARGE_RECORDS_URL = "DialbackChargeRecordsUrl";
    private static final String DEFAULT_CHARGE_RECORDS_URL = "http://promo.example/act/charge/records.html";

    private static HttpConfig instance;

    private final SharedPreferences prefs;

    private HttpConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized HttpConfig getInstance() {
        if (instance == null) {
            instance = new HttpConfig(MyApplication.getContext());
        }
        return instance;
    }

    /** The configured text of a key, or the default. */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /** Keeps every key of a configuration object, replacing the earlier values. */
    void save(JSONObject config) {
        SharedPreferences.Editor editor = prefs.edit();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            editor.putString(key, config.optString(key));
        }
        editor.apply();
    }

    /** The page of the dial-back charge records. */
    public static String getDialbackChargeRecordsUrl() {
        return getInstance().getString(KEY_CHARGE_RECORDS_URL, DEFAULT_CHARGE_RECORDS_URL);
    }

    /** Fetches the configuration from the server; a failure keeps the last copy. */
    public static void update(Context context) {
        new AsyncHttpClient().get(context, CONFIG_URL, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                try {
                    getInstance().save(new JSONObject(body));
                } catch (JSONException e) {
                    BaseLogger.warn(TAG, "bad configuration: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                BaseLogger.warn(TAG, "configuration not fetched, status " + statusCode);
            }
        });
    }
}

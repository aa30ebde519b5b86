package com.garvato.core.config;

import com.garvato.core.channel.ChannelMediaConfig;
import com.garvato.core.WebUrls;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's settings from the config server: a JSON object of string values, and "media_app_ids"
 * (an array) for the channel media.
 */
public class ConfigCore {
    public static final String CONFIG_URL = WebUrls.WEB_HOST + "/config/mobile.json";

    private final Map<String, String> values = new HashMap<>();
    private boolean loaded;

    /** Fetches the settings again; the old ones stay if the fetch fails. */
    public void refresh() {
        // The answer arrives later on the listener. Until the first success, isLoaded is false and
        // get returns the caller's default.
        RequestManager.instance().submitRequest(CONFIG_URL, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                apply(response);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // The previous settings stay in force.
            }
        });
    }

    void apply(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // Parsed into a separate map, so a bad answer leaves values untouched.
            Map<String, String> parsed = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                // optString gives non-string values as their text, so media_app_ids also lands
                // here as text.
                parsed.put(key, o.optString(key));
            }
            JSONArray appIds = o.optJSONArray("media_app_ids");
            if (appIds != null) {
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < appIds.length(); i++) {
                    // optInt gives 0 for an entry that isn't a number.
                    ids.add(appIds.optInt(i));
                }
                ChannelMediaConfig.getInstance().setSupportAppIds(ids);
            }
            synchronized (this) {
                // The whole map is replaced, so a key missing from the new answer falls back to
                // the caller's default.
                values.clear();
                values.putAll(parsed);
                loaded = true;
            }
        } catch (JSONException e) {
            // A bad answer leaves the previous settings.
        }
    }

    public synchronized String get(String key, String def) {
        String v = values.get(key);
        return v == null ? def : v;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }
}

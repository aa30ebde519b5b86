package com.garvato.core.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvato.core.CoreManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history on the device, oldest first, as a JSON array in the app's preferences.
 */
public class SearchKeyStore {
    private static final String PREFS = "search_history";
    private static final String KEY = "keys";
    private static SearchKeyStore instance;

    /**
     * Created lazily under the class lock, so two threads never build two stores.
     */
    public static synchronized SearchKeyStore getInstance() {
        if (instance == null) {
            instance = new SearchKeyStore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = CoreManager.getContext();
        // Null before CoreManager has a context. Every caller then treats the history as empty and
        // drops writes.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized List<String> getHistory() {
        List<String> keys = new ArrayList<>();
        SharedPreferences p = prefs();
        if (p == null) {
            return keys;
        }
        try {
            // A missing entry reads as "[]", an empty history.
            JSONArray array = new JSONArray(p.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                keys.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A damaged history reads as empty.
        }
        return keys;
    }

    /**
     * Replaces the whole stored list, so callers pass the full history, oldest first, not one key.
     */
    public synchronized void save(List<String> keys) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply() updates the in-memory preferences at once and writes to disk later.
            p.edit().putString(KEY, new JSONArray(keys).toString()).apply();
        }
    }

    public synchronized void clear() {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove(KEY).apply();
        }
    }
}

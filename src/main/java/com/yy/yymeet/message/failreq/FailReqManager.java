package com.yy.yymeet.message.failreq;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a record of the message requests sent (missed-message and offline-message requests), with
 * their batch status, so that a request lost with the process can be found again.
 */
public class FailReqManager {
    private static final String TAG = "FailReqManager";
    private static final String PREFS = "msg_fail_requests";
    private static final String KEY_MISS = "miss_reqs";
    private static final String KEY_OFFLINE = "offline_reqs";
    /** At most this many requests of each kind are kept; the oldest go first. */
    private static final int MAX_KEPT = 50;

    private static FailReqManager instance;

    private final SharedPreferences prefs;

    private FailReqManager(Context context) {
        // The application context is used so that the singleton never holds an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context creates the instance. Later contexts are ignored.
     */
    public static synchronized FailReqManager getInstance(Context context) {
        if (instance == null) {
            instance = new FailReqManager(context);
        }
        return instance;
    }

    public void addMissMsgReq(MissMsgReq req, int batchStatus) {
        try {
            append(KEY_MISS, req.toJson().put("batch_status", batchStatus));
        } catch (JSONException e) {
            BaseLogger.warnWithThrowable(TAG, "addMissMsgReq failed", e);
        }
    }

    public void saveRequest(OfflineMsgReq req, int batchStatus) {
        try {
            append(KEY_OFFLINE, req.toJson().put("batch_status", batchStatus));
        } catch (JSONException e) {
            BaseLogger.warnWithThrowable(TAG, "saveRequest failed", e);
        }
    }

    /**
     * This is synchronized so that two appends cannot both read the old list and drop each other's
     * entry. apply() writes to disk asynchronously.
     */
    private synchronized void append(String key, JSONObject entry) throws JSONException {
        JSONArray old = new JSONArray(prefs.getString(key, "[]"));
        JSONArray kept = new JSONArray();
        // It keeps the newest MAX_KEPT - 1 old entries, so with the new one at most MAX_KEPT are
        // stored. For example, 50 stored entries start at index 1, keeping 49, plus the new one
        // makes 50.
        for (int i = Math.max(0, old.length() - MAX_KEPT + 1); i < old.length(); i++) {
            kept.put(old.get(i));
        }
        // This adds "time" to the caller's JSONObject itself. If the stored string fails to parse,
        // JSONException is thrown before this point, and the old list stays unchanged.
        kept.put(entry.put("time", System.currentTimeMillis()));
        prefs.edit().putString(key, kept.toString()).apply();
    }
}

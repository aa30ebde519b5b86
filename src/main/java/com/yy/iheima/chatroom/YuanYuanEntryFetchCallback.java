/*
 * Handles the fetched config for the YuanYuan entry. While the list screen is alive, it reads the
 * "jumpyuanyuan" string from the result map and parses it as JSON for applyEntryConfig. It then
 * stores the fetch time and the raw string in app preferences. Failures are logged with their
 * response code.
 */
package com.yy.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.MessageCallback;

class YuanYuanEntryFetchCallback implements MessageCallback {
    final ChatRoomListActivity activity;

    YuanYuanEntryFetchCallback(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetSuccess(Map map) throws RemoteException {
        // A reply arriving after the screen closed is dropped, so a finished activity is left
        // untouched.
        if (activity.isActivityDestroyed() || activity.isFinishing()) {
            return;
        }
        BaseLogger.debug(ChatRoomListActivity.logTag, "loadYuanYuanEntry onGetSuccess " + map);
        Object jumpJson = map.get("jumpyuanyuan");
        if (jumpJson instanceof String) {
            String json = (String) jumpJson;
            // An empty string skips parsing but still falls through to the saves below.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    activity.applyEntryConfig(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The time and the string are saved whenever the value is a String, even when it is
            // empty or failed to parse.
            AppPreferences.setAppStatusLong(activity, "yuanyuan_entry_fetch_time", System.currentTimeMillis());
            AppPreferences.setYuanyuanEntryConfig(activity, json);
        }
    }

    @Override
    public void onGetFailed(int response) throws RemoteException {
        BaseLogger.warn(ChatRoomListActivity.logTag, "loadYuanYuanEntry onGetFailed " + response);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

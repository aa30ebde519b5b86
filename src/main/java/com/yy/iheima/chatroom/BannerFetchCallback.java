/*
 * Handles the reply to a remote config fetch for the room-list banner. While the list screen is
 * still alive, it reads the "roombanner" string from the result map and parses it as JSON for
 * showBanner. It then stores the fetch time and the raw string in app preferences. A failed fetch
 * is only logged.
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

class BannerFetchCallback implements MessageCallback {
    final ChatRoomListActivity activity;

    BannerFetchCallback(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetSuccess(Map data) throws RemoteException {
        // The reply can arrive after the screen has closed, so a finished or destroyed activity is
        // left untouched.
        if (activity.isActivityDestroyed() || activity.isFinishing()) {
            return;
        }
        BaseLogger.debug(ChatRoomListActivity.logTag, "banner onGetSuccess " + data);
        Object bannerJson = data.get("roombanner");
        if (bannerJson instanceof String) {
            String json = (String) bannerJson;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    activity.showBanner(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The time and the string are saved whenever the value is a String, even an empty one
            // or one that failed to parse.
            AppPreferences.setAppStatusLong(activity, "room_banner_fetch_time", System.currentTimeMillis());
            AppPreferences.setRoomBannerConfig(activity, json);
        }
    }

    @Override
    public void onGetFailed(int response) throws RemoteException {
        BaseLogger.debug(ChatRoomListActivity.logTag, "banner onGetFailed");
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

/*
 * Finds a predicted name for a phone number and shows it as "display name | predicted name". It
 * checks the call log first, then the activity's in-memory cache, and only then asks the server
 * through QueryNameCallback, with outgoing calls limited per day.
 */
package com.yy.iheima.chat.call;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class QueryNameRunnable implements Runnable {
    final P2pCallActivity activity;

    final String phone;

    final String displayName;

    final YYAvatar avatar;

    final boolean skipQuery;

    QueryNameRunnable(P2pCallActivity activity, String phone, String displayName, YYAvatar avatar,
                      boolean skipQuery) {
        this.activity = activity;
        this.phone = phone;
        this.displayName = displayName;
        this.avatar = avatar;
        this.skipQuery = skipQuery;
    }

    @Override
    public void run() {
        // The cache is created on first use with an initial capacity of one.
        if (activity.predictNameCache == null) {
            activity.predictNameCache = new ArrayMap<>(1);
        }
        String name = CallRecordUtils
                .getPredictNameByPhone(activity, phone);
        // A call-log hit refreshes the cache; a miss falls back to whatever the cache already
        // holds for this phone.
        if (!TextUtils.isEmpty(name)) {
            BaseLogger.debug("P2pCallActivity",
                    "call log:" + name);
            activity.predictNameCache.put(phone, name);
        } else {
            name = activity.predictNameCache.get(phone);
        }
        if (!TextUtils.isEmpty(name)) {
            activity.updateVelrotoNameFromCallIn(true,
                    displayName + " | " + name);
        } else {
            // This count is subtracted from the daily limit below and passed to the callback,
            // which stores it plus one after the query.
            int guessTodayUsed = AppPreferences.getGuessNameRemainToday(activity);
            BaseLogger.debug("P2pCallActivity",
                    "call out:" + (avatar.getId() == R.id.iv_call_out_avatar) + ",guess:"
                            + guessTodayUsed);
            // Incoming calls keep a remaining value of 1 and are never limited. For outgoing calls
            // with a limit of 5 and 5 used, the remaining value is 0 and no query is sent.
            int latestRemain = 1;
            if (avatar.getId() == R.id.iv_call_out_avatar) {
                latestRemain = AppPreferences.getOutGoingCallGuessNameLimitPerDay(activity, 0) - guessTodayUsed;
            }
            if (!skipQuery && latestRemain > 0) {
                try {
                    ChatMessageInfo phoneInfo = CallRecordUtils
                            .getLatestValidItemByPhone(activity, phone);
                    // Drops the first character and parses the rest, so "+123456" becomes 123456.
                    // A non-numeric remainder is caught below and no query is sent.
                    long phoneNumber = Long.parseLong(phone.substring(1, phone.length()));
                    OutletsApi.queryPredictName(phoneNumber, new QueryNameCallback(this, guessTodayUsed, phoneInfo));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Sends a friend request for one uid, first clearing the uid from the blacklist when local contact
 * data marks it as blocked. In the blocked case it calls OutletsApi.updateBlackList with a
 * BuddyRequestCallback that is given this runnable. Otherwise it calls OutletsApi.requestAddBuddy
 * directly with the caller's callback. If the service is unbound in either branch, the caller's
 * callback, when present, receives onOpFailed with code 12.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

final class BuddyRequestRunnable implements Runnable {
    /**
     * Package-private final fields, so BuddyRequestCallback, which receives this instance, can
     * reach the request details.
     */
    final int uid;
    final ServiceCallback3 callback;
    final String nickname;
    final String remarkName;
    final String greeting;
    final byte sourceType;
    final int sourceId;

    BuddyRequestRunnable(int uid, ServiceCallback3 callback2, String nickname,
            String remarkName, String greeting, byte sourceType, int sourceId) {
        this.uid = uid;
        this.callback = callback2;
        this.nickname = nickname;
        this.remarkName = remarkName;
        this.greeting = greeting;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        Context context = MyApplication.getAppContext();
        boolean isBlocked = ContactInfoUtils.isBlocked(context, uid);
        // uid & 0xFFFFFFFFL logs the int as unsigned, so a uid with the top bit set prints as a
        // positive number.
        BaseLogger.debug("BuddyHelper", "requestAddBuddy uid: " + (uid & 0xFFFFFFFFL) + " blocked: " + isBlocked);
        if (isBlocked) {
            int[] uinArray = new int[] {uid};
            BaseLogger.debug("BuddyHelper", "requestAddBuddy call updateBlackList");
            try {
                // Only the blacklist update is issued in this branch; requestAddBuddy is not
                // called here, so any follow-up happens through BuddyRequestCallback.
                OutletsApi.updateBlackList(
                        uinArray,
                        false,
                        new BuddyRequestCallback(this));
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
                BaseLogger.warn("BuddyHelper",
                        "requestAddBuddy updateBlackList failed: YYServiceUnboundException");
                if (callback != null) {
                    try {
                        // Code 12 is the same failure code used in both branches for an unbound
                        // service; a RemoteException from the callback is only printed.
                        callback.onOpFailed(12);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            BaseLogger.warn("BuddyHelper", "requestAddBuddy call requestAddBuddy directly");
            try {
                OutletsApi.requestAddBuddy(uid, nickname, remarkName, greeting, sourceType,
                        sourceId, callback);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                BaseLogger.warn("BuddyHelper", "requestAddBuddy directly failed: YYServiceUnboundException");
                if (callback != null) {
                    try {
                        callback.onOpFailed(12);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }
}

package com.yy.iheima.contact;

import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

/**
 * The privacy setting (the "data2" column) the user keeps for the contact, as the server holds
 * it: the switch of hiding the own phone number shows it (1: the number is shown, 0: hidden).
 * When it cannot be read the switch stays unloaded, and toggling it asks the user to retry.
 */
class AuthInitCallback implements UserInfoCallback {
    final AuthManagerActivity activity;

    AuthInitCallback(AuthManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // Null arrays end the callback and leave the switch unloaded.
        if (uids == null || infos == null) {
            return;
        }
        // Walks both arrays in step and stops at the shorter one, so extra uids or infos are
        // ignored.
        for (int i = 0; i < uids.length && i < infos.length; i++) {
            if (uids[i] != activity.simpleContactUid || infos[i] == null || infos[i].infos == null) {
                continue;
            }
            String data = infos[i].infos.get("data2");
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                final int mask = Integer.parseInt(data.trim());
                // Example: a mask without the MASK_HIDE_PHONE bit, such as 0, sets the switch to
                // 1; a mask with that bit set gives 0.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setPhoneCheck((mask & AddBuddyFlags.MASK_HIDE_PHONE) != 0 ? 0 : 1);
                    }
                });
            } catch (NumberFormatException e) {
                BaseLogger.w("AuthManagerActivity", "bad privacy setting " + data);
            }
            // Only the first entry for the contact's uid is read; any later duplicate is never
            // looked at.
            return;
        }
    }

    @Override
    public void onUserInfoFetchFailed(int reason) throws RemoteException {
        BaseLogger.w("AuthManagerActivity", "fetch privacy failed " + reason);
    }
}

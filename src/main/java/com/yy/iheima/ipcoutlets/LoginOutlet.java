package com.yy.iheima.ipcoutlets;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.login.Callback;
import com.yy.sdk.service.ServiceCallback2;

/** The sign-up screens' log-in step and the record that the invite step after it is done. */
public final class LoginOutlet {
    private static final String PREFS = "yymeet_login";
    private static final String KEY_INVITE_DONE = "invite_done";

    private LoginOutlet() {
    }

    /** Records whether the user has passed the invite-friends step after signing up. */
    public static void setInviteDone(Context context, boolean done) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk in the background and returns at once; reads in this process see
        // the value straight away.
        prefs.edit().putBoolean(KEY_INVITE_DONE, done).apply();
    }

    /**
     * Logs in with the SMS pin code; callback hears 0 on success or the failure code, on the main
     * thread.
     */
    public static void loginWithPinCode(long phone, byte[] pinCode, boolean rebind, final Callback<Integer> callback) {
        // callback must not be null. Only the reason of a failure reaches it; the message is
        // dropped.
        ServiceClient.sendBytesRequest(phone, pinCode, rebind, new ServiceCallback2() {
            @Override
            public void onSuccess() {
                callback.onSucceed(0);
            }

            @Override
            public void onFailed(int reason, String message) {
                callback.onFail(reason);
            }
        });
    }
}

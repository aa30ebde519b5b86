package com.yy.sdk.config;

import android.content.Context;

/**
 * Whether the stored account can log in again by itself: without a uid or a cookie the user has to
 * log in anew.
 */
public final class LoginState {
    private LoginState() {
    }

    public static boolean needRelogin(Context context) {
        // The application context is preferred, so an Activity passed in is not handed on.
        SDKUserData data = new SDKUserData(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
        // A uid of 0 means no stored account.
        return data.uid == 0 || !data.isCookieValid();
    }
}

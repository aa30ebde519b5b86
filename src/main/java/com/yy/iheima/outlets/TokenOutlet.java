package com.yy.iheima.outlets;

import com.yy.sdk.service.AuthTokenCallback;

/** The signed-in account's auth token, which web pages opened from the app are given. */
public final class TokenOutlet {

    private TokenOutlet() {
    }

    /** Asks the service for a token; callback hears it, or the failure (9 while unbound). */
    public static void requestToken(AuthTokenCallback callback) {
        // This method does not throw when the service is unbound. The callback hears failure 9
        // instead.
        OutletsApi.getAuthToken(callback);
    }
}

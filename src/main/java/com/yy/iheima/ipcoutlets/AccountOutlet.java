package com.yy.iheima.ipcoutlets;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.sdk.service.ServiceCallback2;

/** The end of sign-up: the new account connects the service to the server. */
public final class AccountOutlet {

    private AccountOutlet() {
    }

    /**
     * Connects the signed-up account to the server; callback hears the outcome on the main
     * thread. When the account is not logged in there is nothing to connect and it succeeds.
     */
    public static void finishSignup(boolean loggedIn, ServiceCallback2 callback) {
        if (!loggedIn) {
            // A user who is not logged in gets success at once, without the server being asked.
            CallbackPoster.postVoid(callback);
            return;
        }
        LinkdHelper.connect(callback);
    }
}

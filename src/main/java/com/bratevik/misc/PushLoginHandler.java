/*
 * Handles login-result messages (id 10001): on code 200 it marks the shared pushState as logged in
 * and notifies it when a push handler exists.
 */
package com.bratevik.misc;

import com.yy.mobile.YYHandler;
import com.bratevik.sdk.event.LoginResEvent;

class PushLoginHandler extends YYHandler {
    YYPushHelper pushState;

    protected PushLoginHandler() {
        super(null);
    }

    // A result code of 200 marks a successful login.
    @YYHandler.MessageHandler(message = 10001)
    public void onLogin(LoginResEvent event) {
        if (event != null && event.resCode == 200) {
            // The flag is set even without a push handler, so the state is kept for later.
            this.pushState.loggedIn = true;
            if (this.pushState.pushHandler != null) {
                this.pushState.onLoginChanged(true);
            }
        }
    }
}

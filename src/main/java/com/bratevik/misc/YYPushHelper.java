package com.bratevik.misc;

import android.os.Handler;
import android.os.Message;

import com.bratevik.sdk.HandlerWatcher;
import com.bratevik.sdk.ProtoSdk;

/**
 * Follows the SDK's login for the push side: once a login succeeds, pushHandler gets
 * MSG_LOGIN_CHANGED with arg1 1 (0 after logout).
 */
public class YYPushHelper {
    public static final int MSG_LOGIN_CHANGED = 1;

    boolean loggedIn;
    Handler pushHandler;
    private final HandlerWatcher watcher = new HandlerWatcher();

    /**
     * Starts watching the SDK's login at once; call release to stop. pushHandler may be null: the
     * login state is still kept, but no message is sent.
     */
    public YYPushHelper(Handler pushHandler) {
        this.pushHandler = pushHandler;
        PushLoginHandler loginHandler = new PushLoginHandler();
        loginHandler.pushState = this;
        watcher.add(loginHandler);
        ProtoSdk.instance().getLogin().watch(watcher);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** Called on logout so the push side stops using the session. */
    public void onLogout() {
        loggedIn = false;
        if (pushHandler != null) {
            onLoginChanged(false);
        }
    }

    /**
     * Callers check pushHandler for null first. arg1 is 1 for login and 0 for logout; arg2 is
     * always 0.
     */
    void onLoginChanged(boolean login) {
        pushHandler.sendMessage(Message.obtain(pushHandler, MSG_LOGIN_CHANGED, login ? 1 : 0, 0));
    }

    public void release() {
        ProtoSdk.instance().getLogin().revoke(watcher);
    }
}

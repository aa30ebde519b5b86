// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves: QQ sign-in cannot be reached, so every request ends with an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

/**
 * The QQ sign-in client of an app id. QQ's servers cannot be reached: a sign-in ends, on the main
 * thread, with ERROR_UNAVAILABLE, and no session is ever valid.
 */
public class Tencent {
    /** The error QQ requests end with here: the service could not be reached. */
    public static final int ERROR_UNAVAILABLE = -7;

    private final QQToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.clear();
    }

    /** Starts a sign-in with the scope; returns 0, and the listener hears the error. */
    public int login(Activity activity, String scope, IUiListener listener) {
        postError(mainHandler, listener);
        return 0;
    }

    /** Tells the listener, on the main thread, that QQ could not be reached. */
    public static void postError(Handler handler, final IUiListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ service unavailable", null));
            }
        });
    }
}

package com.yy.iheima.util;

import android.app.Activity;

import com.yy.iheima.callback.ResultCallback;

/** Calls started from the contact chooser ({@link CallUtil}'s free calls). */
public final class CallHelper {

    private CallHelper() {
    }

    /** A free voice call to the user (or the number when the user is unknown). */
    public static void startAudioCall(Activity activity, int uid, String phone, String alias, ResultCallback listener) {
        // phone and alias are passed on with the uid; they are used when the user is unknown.
        CallUtil.startFreeCall(activity, uid, phone, alias, listener);
    }

    /** A free video call to the user. */
    public static void startVideoCall(Activity activity, int uid) {
        // There is no number here, so a video call needs a known user.
        CallUtil.startVideoCall(activity, uid);
    }
}

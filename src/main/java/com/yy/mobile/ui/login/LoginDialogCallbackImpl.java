package com.yy.mobile.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yy.mobile.ui.LoginDialog;

import java.lang.ref.WeakReference;

/**
 * Opens the sign-in screen from the login dialog; when the prompt came from sharing a channel,
 * the channel (sid, ssid) goes along so the share goes on after the sign-in.
 */
public class LoginDialogCallbackImpl implements LoginDialog.LoginDialogCallback {
    /**
     * Held weakly so a dialog that outlives its screen does not keep the activity alive. release()
     * drops even this reference.
     */
    private WeakReference<Activity> activity;
    private final long shareSid;
    private final long shareSsid;

    public LoginDialogCallbackImpl(Activity activity) {
        // Both -1 means there is no channel to share, so no share extras go with the sign-in.
        this(activity, -1, -1);
    }

    public LoginDialogCallbackImpl(Activity activity, long shareSid, long shareSsid) {
        this.activity = new WeakReference<>(activity);
        this.shareSid = shareSid;
        this.shareSsid = shareSsid;
    }

    @Override
    public void onLogin(int loginType, Context profileContext) {
        // The reference is null after release(), and the activity may already have been collected.
        Activity a = activity == null ? null : activity.get();
        if (a == null || a.isFinishing()) {
            return;
        }
        Intent intent = new Intent(a, LoginActivity.class);
        // Only a positive sid counts as a shared channel. The ssid goes along as given.
        if (shareSid > 0) {
            intent.putExtra("SHARE_CHANENL_SID", shareSid);
            intent.putExtra("SHARE_CHANENL_SSID", shareSsid);
        }
        a.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void release() {
        activity = null;
    }
}

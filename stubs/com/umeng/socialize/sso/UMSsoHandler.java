// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * The sign-in handler of a platform, kept under its request code. No platform app can be
 * reached, so no sign-in ever comes back to it.
 */
public abstract class UMSsoHandler {
    private final Context context;
    private final String appId;

    protected UMSsoHandler(Context context, String appId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
    }

    /** The package of the platform's app, or null when the platform needs no app. */
    protected abstract String getClientPackage();

    /** The request code of the platform's sign-in activity result. */
    public abstract int getRequestCode();

    public String getAppId() {
        return appId;
    }

    /** Whether the platform's app is installed on this device. */
    public boolean isClientInstalled() {
        String pkg = getClientPackage();
        if (pkg == null) {
            return true;
        }
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Adds the handler to the share settings. */
    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /**
     * Takes the result of the platform's sign-in activity. No sign-in was started, so there is
     * no grant to take: a result is ignored.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Nothing to take: the platform was never asked for a sign-in.
    }
}

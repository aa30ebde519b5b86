// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * The QQ sign-in handler.
 */
public class UMQQSsoHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 5657;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId);
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}

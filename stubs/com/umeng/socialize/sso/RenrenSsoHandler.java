// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.sso;

import android.content.Context;

/**
 * The Renren sign-in handler.
 */
public class RenrenSsoHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 5659;

    public RenrenSsoHandler(Context context, String appId, String apiKey, String secretKey) {
        super(context, appId);
    }

    @Override
    protected String getClientPackage() {
        return "com.renren.mobile.android";
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
}

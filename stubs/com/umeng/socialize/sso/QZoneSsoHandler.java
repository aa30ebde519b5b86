// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * The QZone sign-in handler: the QQ handler under QZone's request code.
 */
public class QZoneSsoHandler extends UMQQSsoHandler {
    public static final int QZONE_REQUEST_CODE = 5658;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    public int getRequestCode() {
        return QZONE_REQUEST_CODE;
    }
}

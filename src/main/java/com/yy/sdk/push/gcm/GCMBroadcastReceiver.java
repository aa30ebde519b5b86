/*
 * Points the GCM library's broadcast receiver at this package's GCMIntentService by returning that
 * service's fully qualified class name, so received GCM broadcasts are handed to it.
 */
package com.yy.sdk.push.gcm;

import android.content.ComponentName;
import android.content.Context;

public class GCMBroadcastReceiver extends
        com.google.android.gcm.GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return new ComponentName(context.getPackageName(),
                GCMIntentService.class.getName()).getClassName();
    }
}

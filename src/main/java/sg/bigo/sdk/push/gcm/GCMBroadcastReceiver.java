package sg.bigo.sdk.push.gcm;

import android.content.ComponentName;
import android.content.Context;

/**
 * This class is for getting intents from GCM.
 */
public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {

    /**
     * Gets the class name of the intent service that will handle GCM messages.
     */
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // Gives the GCM library the fully qualified class name of GCMIntentService. Only
        // getClassName() is used, so the package name has no effect on the result.
        return new ComponentName(context.getPackageName(),
                GCMIntentService.class.getName()).getClassName();
    }
}

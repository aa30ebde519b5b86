package sg.bigo.drarimex.sdk.push.gcm;

import android.content.ComponentName;
import android.content.Context;

/**
 * Hands the GCM base receiver the name of this package's GCMIntentService, so push intents are
 * routed to it.
 */
public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // The package part of the ComponentName is ignored, since only the class name is returned
        // and the service is resolved by class name.
        ComponentName componentName = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        return componentName.getClassName();
    }
}

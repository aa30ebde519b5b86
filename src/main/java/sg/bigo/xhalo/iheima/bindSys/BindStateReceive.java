package sg.bigo.xhalo.iheima.bindSys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Receives the "bind to the system dialer" switch (ACTION_BIND_SYSTEM_ICON) and keeps its state
 * in AppPrefs, where the dial-out handling reads it. "extra_is_reload" marks a fresh binding, which
 * also restarts the count of system dials; "extra_unbind" turns the binding off.
 */
public class BindStateReceive extends BroadcastReceiver {

    public static final String ACTION_BIND_SYSTEM_ICON = "sg.bigo.xhalo.ACTION_BIND_SYSTEM_ICON";
    public static final String EXTRA_IS_RELOAD = "extra_is_reload";
    public static final String EXTRA_UNBIND = "extra_unbind";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored, so the stored binding changes only on this
        // broadcast.
        if (intent == null || !ACTION_BIND_SYSTEM_ICON.equals(intent.getAction())) {
            return;
        }
        boolean unbind = intent.getBooleanExtra(EXTRA_UNBIND, false);
        boolean reload = intent.getBooleanExtra(EXTRA_IS_RELOAD, false);
        // With no extras the binding is switched on; only extra_unbind set to true turns it off.
        AppPrefs.setBindSysDial(context, !unbind);
        // An unbind with reload also set does not restart the dial count.
        if (reload && !unbind) {
            AppPrefs.setSystemDialTime(context, System.currentTimeMillis());
        }
        LevelLogUtil.info("xhalo-app", "bind system dial: " + (!unbind) + ", reload=" + reload);
    }
}

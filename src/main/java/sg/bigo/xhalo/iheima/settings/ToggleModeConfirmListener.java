package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.util.DebugFlags;

/** "Switch to debug (release) mode?" of the about screen: OK switches the debug mode. */
final class ToggleModeConfirmListener implements View.OnClickListener {
    /**
     * Both buttons clear the tap counter and its time, so cancelling also starts the tap count
     * again from zero.
     */
    final AboutActivity activity;

    ToggleModeConfirmListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        activity.tapCount = 0;
        activity.lastTapTime = 0;
        if (v.getId() != DialogButtonIds.positiveId) {
            return;
        }
        // The target mode is the opposite of the current local flag.
        boolean toDebug = !DebugFlags.debugMode;
        int uid = 0;
        // If the service is unbound, uid stays 0 and the service is not told, but the local flags
        // below still switch.
        try {
            uid = ConfigServiceProxy.getUid();
            ConfigServiceProxy.setDebugMode(toDebug);
        } catch (YYServiceUnboundException ignored) {
        }
        if (toDebug) {
            DebugFlags.enabled = true;
            DebugFlags.init(activity.getApplicationContext(), uid, true);
        } else {
            DebugFlags.reset(activity.getApplicationContext());
        }
        activity.refreshUi();
    }
}

package sg.bigo.xhalo.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/** The own user's data changed (NOTIFY_APP_USER_DATA_CHANGED): the profile header is read again. */
final class EducationLevelPickListener extends BroadcastReceiver {
    final SettingFragment fragment;

    EducationLevelPickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast can arrive after the fragment was detached or while the service is not
        // bound.
        if (fragment.getActivity() == null || !YYGlobals.isBound()) {
            return;
        }
        // The service can still unbind between the check and the call; the header then keeps its
        // old data.
        try {
            fragment.loadUserInfo();
        } catch (YYServiceUnboundException ignored) {
        }
    }
}

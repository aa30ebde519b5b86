/*
 * Handles the result of the invite code query. It saves the error code into DialBackGainPrefs and,
 * while the settings fragment still has its layout, shows the invite code entry only for error
 * code 0.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.dialback.ConfirmInviteCodeListener;

class InviteCodeCallback implements ConfirmInviteCodeListener {

    final SettingFragment fragment;

    InviteCodeCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int errorCode, int status) throws RemoteException {
        LevelLogUtil.debug(SettingFragment.TAG, "queryOpenInviteCode onConfirmInviteCodeSuccess " + errorCode + " " + status);
        // The preference is written before the null check, so the result is kept even when the
        // fragment's view is gone.
        DialBackGainPrefs.setShowInviteCodeEntrance(AppContext.getContext(), errorCode);
        if (fragment.inviteCodeLayout == null) {
            return;
        }
        // Any non-zero code, such as 1, hides the entry.
        fragment.inviteCodeLayout.setVisibility(errorCode == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

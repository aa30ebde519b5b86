package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/** The own profile was synced from the server: the settings tab's header is filled in again. */
final class WorkDeleteConfirmListener implements ServiceCallback {
    final SettingFragment fragment;

    WorkDeleteConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // A detached fragment has nothing to refresh.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the fragment may have been detached in
                // between.
                if (fragment.getActivity() == null) {
                    return;
                }
                try {
                    String name = sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy.getSessionKey();
                    // Only when the sync brought a name; otherwise it would ask again at once.
                    if (name != null && name.length() > 0) {
                        fragment.loadUserInfo();
                    }
                } catch (YYServiceUnboundException ignored) {
                }
            }
        });
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        // A failed sync is only logged; the header keeps what it shows.
        LevelLogUtil.warn(SettingFragment.TAG, "sync my user info failed " + errCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

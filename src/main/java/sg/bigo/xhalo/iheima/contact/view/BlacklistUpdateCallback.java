/*
 * Result of the blacklist update started by BlacklistConfirmClickListener. It reaches the activity
 * through that listener and hides the loading indicator on both outcomes.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class BlacklistUpdateCallback implements ServiceCallback {
    final BlacklistConfirmClickListener parent;

    BlacklistUpdateCallback(BlacklistConfirmClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.parent.activity.dismissLoading();
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        this.parent.activity.dismissLoading();
        // Every failure shows the same blacklist-titled message whatever errCode holds; the null
        // third argument gives the dialog no button listener.
        this.parent.activity.showDialog(R.string.xhalo_setting_blacklist, this.parent.activity.getString(R.string.xhalo_setting_privacy_blacklist_update_failure), null);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

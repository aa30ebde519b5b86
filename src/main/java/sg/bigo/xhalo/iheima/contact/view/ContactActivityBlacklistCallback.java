/*
 * Hides the contact screen's loading indicator when a blacklist change finishes, and on failure
 * shows a dialog with the blacklist update failure message.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

class ContactActivityBlacklistCallback implements ServiceCallback {
    final ContactActivity activity;

    ContactActivityBlacklistCallback(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.activity.dismissLoading();
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        this.activity.dismissLoading();
        // The error code is ignored, and the dialog matches BlacklistUpdateCallback's failure
        // dialog, so both blacklist paths report failures the same way.
        this.activity.showDialog(R.string.xhalo_setting_blacklist, this.activity.getString(R.string.xhalo_setting_privacy_blacklist_update_failure), null);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

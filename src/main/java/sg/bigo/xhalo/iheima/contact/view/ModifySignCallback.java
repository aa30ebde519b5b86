/*
 * Receives the result of saving a signature. On either outcome it hides the loading indicator and
 * tells the activity whether the save succeeded.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

class ModifySignCallback implements ServiceCallback {
    final ModifySignActivity activity;

    ModifySignCallback(ModifySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Results that arrive after the screen is destroyed or finishing are dropped, so
        // onSignSaved never runs on a closed activity.
        if (!this.activity.isActivityDestroyed() && !this.activity.isFinishing()) {
            this.activity.dismissLoading();
            this.activity.onSignSaved(true);
        }
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        if (!this.activity.isActivityDestroyed() && !this.activity.isFinishing()) {
            this.activity.dismissLoading();
            this.activity.onSignSaved(false);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

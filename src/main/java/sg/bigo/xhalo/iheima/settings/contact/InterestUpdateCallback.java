/*
 * Passes the result of a business-card update back to ModifyInterestActivity, closing its progress
 * dialog and reporting success or failure to onInterestUpdated.
 */
package sg.bigo.xhalo.iheima.settings.contact;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

class InterestUpdateCallback implements ServiceCallback {

    final ModifyInterestActivity activity;

    InterestUpdateCallback(ModifyInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // A result that arrives after the activity is finishing or destroyed is dropped, so no UI
        // is touched on a closed screen.
        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
            activity.hideProgressDialog();
            activity.onInterestUpdated(true);
        }
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
            activity.hideProgressDialog();
            activity.onInterestUpdated(false);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

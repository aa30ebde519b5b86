/*
 * Remote listener for the user's own receptionist info: onInfo posts a ReceptionistInfoRunnable
 * carrying the info to the activity's handler, where the activity is updated, while errors are
 * ignored and any loading indicator stays as it is.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistListener;

class ReceptionistInfoCallback extends SelfReceptionistListener.Stub {
    final ReceptionistsSettingActivity activity;

    ReceptionistInfoCallback(ReceptionistsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfo(SelfReceptionistInfo info) throws RemoteException {
        this.activity.handler.post(new ReceptionistInfoRunnable(this, info));
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
    }
}

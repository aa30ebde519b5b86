/*
 * Remote listener for a hello-message setup request that reports only through onError: the result
 * code is posted, together with setupHelloMsg, to the activity's handler as a
 * SetupHelloResultRunnable, and onInfo is ignored.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistListener;

class SetupHelloCallback extends SelfReceptionistListener.Stub {
    final ReceptionistsSettingActivity activity;
    final boolean setupHelloMsg;

    SetupHelloCallback(ReceptionistsSettingActivity activity, boolean setupHelloMsg) {
        this.activity = activity;
        this.setupHelloMsg = setupHelloMsg;
    }

    @Override
    public void onInfo(SelfReceptionistInfo info) throws RemoteException {
    }

    @Override
    public void onError(int resultCode) throws RemoteException {
        this.activity.handler.post(new SetupHelloResultRunnable(this, resultCode));
    }
}

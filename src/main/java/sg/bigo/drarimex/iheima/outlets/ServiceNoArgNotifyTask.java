/*
 * Runnable that signals success to an IEventCallback by calling its no-argument onSuccess; a
 * RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.IEventCallback;

final class ServiceNoArgNotifyTask implements Runnable {
    private IEventCallback cb;

    ServiceNoArgNotifyTask(IEventCallback cb) {
        this.cb = cb;
    }

    @Override
    public void run() {
        try {
            cb.onSuccess();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

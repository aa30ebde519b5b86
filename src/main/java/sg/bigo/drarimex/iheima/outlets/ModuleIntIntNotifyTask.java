package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.IEventCallback;

/**
 * Runnable that calls the two-int onFailed of IEventCallback with arg0 then arg1; a
 * RemoteException is printed, not rethrown.
 */
final class ModuleIntIntNotifyTask implements Runnable {
    private IEventCallback cb;
    private int arg0;
    private int arg1;

    ModuleIntIntNotifyTask(IEventCallback cb, int arg0, int arg1) {
        this.cb = cb;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public void run() {
        try {
            cb.onFailed(arg0, arg1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.IEventCallback;

/**
 * Runnable that calls the two-int onFailed of IEventCallback with code then extra; a
 * RemoteException is printed, not rethrown.
 */
final class ModuleIntIntNotifyTask implements Runnable {
    private IEventCallback cb;
    private int code;
    private int extra;

    ModuleIntIntNotifyTask(IEventCallback cb, int code, int extra) {
        this.cb = cb;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public void run() {
        try {
            cb.onFailed(code, extra);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

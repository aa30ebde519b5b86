/*
 * Runnable that delivers one int code to a DataCallback's onCode when run; a RemoteException is
 * printed and swallowed, while other exceptions reach the thread running it.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.data.DataCallback;

final class DataIntNotifyTask implements Runnable {
    private DataCallback cb;
    private int errCode;

    DataIntNotifyTask(DataCallback cb, int errCode) {
        this.cb = cb;
        this.errCode = errCode;
    }
    @Override
    public void run() {
        try {
            cb.onCode(errCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

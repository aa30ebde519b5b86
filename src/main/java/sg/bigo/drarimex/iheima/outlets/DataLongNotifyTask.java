/*
 * Runnable that passes one long value to a DataCallback's onValue when run; a RemoteException is
 * printed and swallowed, while other exceptions reach the thread running it.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.data.DataCallback;

final class DataLongNotifyTask implements Runnable {
    private DataCallback cb;
    private long value;

    DataLongNotifyTask(DataCallback cb, long value) {
        this.cb = cb;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            cb.onValue(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

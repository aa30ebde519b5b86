/*
 * Runnable that hands one int, stored from the constructor's code argument, to the one-argument
 * onItem of an ItemCallback; a RemoteException is printed, not rethrown.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.data.ItemCallback;

final class ItemIntNotifyTask implements Runnable {
    private ItemCallback cb;
    private int intVal;

    ItemIntNotifyTask(ItemCallback cb, int code) {
        this.cb = cb;
        this.intVal = code;
    }
    @Override
    public void run() {
        try {
            cb.onItem(intVal);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

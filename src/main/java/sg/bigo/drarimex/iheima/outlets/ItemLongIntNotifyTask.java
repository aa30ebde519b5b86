/*
 * Runnable that calls the two-argument onItem of an ItemCallback with a long then an int, both
 * fixed at construction; a RemoteException is printed and swallowed, and other exceptions
 * propagate.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.data.ItemCallback;

final class ItemLongIntNotifyTask implements Runnable {
    private ItemCallback cb;
    private long longVal;
    private int intVal;

    ItemLongIntNotifyTask(ItemCallback cb, long longVal, int intVal) {
        this.cb = cb;
        this.longVal = longVal;
        this.intVal = intVal;
    }

    @Override
    public void run() {
        try {
            cb.onItem(longVal, intVal);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

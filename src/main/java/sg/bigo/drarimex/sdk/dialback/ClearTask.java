/*
 * Runnable that reports status to the owner's listener through onError and then drops the owner's
 * listener reference. If onError throws RemoteException, the stack trace is printed and the
 * listener stays set.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;

class ClearTask implements Runnable {
    final LazyAdapter owner;
    final int status;

    ClearTask(LazyAdapter owner, int status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            this.owner.listener.onError(this.status);
            this.owner.listener = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runnable that reports a uid and an amount to a DialbackCallActivationCallback through onResult,
 * in that argument order, as fixed at construction; a RemoteException is printed and swallowed,
 * and other exceptions propagate to the running thread.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.dialback.DialbackCallActivationCallback;

final class DialbackIntIntNotifyTask implements Runnable {
    private DialbackCallActivationCallback cb;
    private int uid;
    private int okAmount;

    DialbackIntIntNotifyTask(DialbackCallActivationCallback cb, int uid, int okAmount) {
        this.cb = cb;
        this.uid = uid;
        this.okAmount = okAmount;
    }

    @Override
    public void run() {
        try {
            cb.onResult(uid, okAmount);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

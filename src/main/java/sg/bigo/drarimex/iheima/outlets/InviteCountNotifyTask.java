package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.smsinvite.IInviteListener;

/**
 * Runnable that reports two counts to an IInviteListener; fbCount goes first and lkCount second,
 * so swapping them at construction swaps them here too.
 */
final class InviteCountNotifyTask implements Runnable {
    private IInviteListener cb;
    private int fbCount;
    private int lkCount;

    InviteCountNotifyTask(IInviteListener cb, int fbCount, int lkCount) {
        this.cb = cb;
        this.fbCount = fbCount;
        this.lkCount = lkCount;
    }

    @Override
    public void run() {
        try {
            // cb must be non-null. A RemoteException from the listener is only printed, so whoever
            // posted this task never learns that delivery failed.
            cb.onCount(fbCount, lkCount);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

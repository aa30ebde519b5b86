package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.message.PullHistoryMsgListener;

/**
 * Runnable that reports a failed history pull to a PullHistoryMsgListener with errCode; a
 * RemoteException is printed and swallowed.
 */
final class PullHistoryErrorTask implements Runnable {
    private PullHistoryMsgListener callback;
    private int errCode;

    PullHistoryErrorTask(PullHistoryMsgListener callback, int errCode) {
        this.callback = callback;
        this.errCode = errCode;
    }

    @Override
    public void run() {
        try {
            callback.onError(errCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

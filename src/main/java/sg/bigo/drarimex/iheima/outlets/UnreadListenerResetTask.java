/*
 * Runnable that calls onUnreadCleared on an UnreadCallback when run; a RemoteException is printed
 * and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.unread.UnreadCallback;

final class UnreadListenerResetTask implements Runnable {
    private UnreadCallback listener;

    UnreadListenerResetTask(UnreadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null listener is logged at verbose level and skipped, so posting this task without a
        // listener does not throw.
        if (listener == null) {
            LevelLogUtil.verbose("xhalo-app", "UnreadListenerWrapper reset w/o UI");
            return;
        }
        try {
            listener.onUnreadCleared();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

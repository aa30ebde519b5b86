/*
 * Runnable that passes a uid and a long array to an UnreadCallback's onUnreadUpdated; the array is
 * held by reference, not copied, until run, and a RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.unread.UnreadCallback;

final class UnreadListenerUpdateTask implements Runnable {
    private UnreadCallback listener;
    private long[] unread;
    private int uid;

    UnreadListenerUpdateTask(UnreadCallback listener, int uid, long[] unread) {
        this.listener = listener;
        this.uid = uid;
        this.unread = unread;
    }

    @Override
    public void run() {
        // A null listener is logged with the uid at verbose level and skipped, so run does not
        // throw a NullPointerException.
        if (listener == null) {
            LevelLogUtil.verbose("xhalo-app", "UnreadListenerWrapper update w/o UI ->" + uid);
            return;
        }
        try {
            listener.onUnreadUpdated(uid, unread);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runnable that forwards a status-reset notice to the comment wrapper's listener, then nulls that
 * listener so the wrapper stops posting further events for it.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

class FinishTask implements Runnable {
    final VideoCommunityNotifier.CommentCallbackWrapper wrapper;

    FinishTask(VideoCommunityNotifier.CommentCallbackWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        try {
            this.wrapper.callback.onStatusReset();
            this.wrapper.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

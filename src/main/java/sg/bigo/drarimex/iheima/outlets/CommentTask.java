/*
 * Runnable that carries one status-change event (result, id, readyet), captured where the wrapper
 * received it, and replays it on the listener when run.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

class CommentTask implements Runnable {
    final VideoCommunityNotifier.CommentCallbackWrapper wrapper;
    final int result;
    final long id;
    final boolean readyet;

    CommentTask(VideoCommunityNotifier.CommentCallbackWrapper wrapper, int result, long id, boolean readyet) {
        this.wrapper = wrapper;
        this.result = result;
        this.id = id;
        this.readyet = readyet;
    }

    @Override
    public void run() {
        try {
            this.wrapper.callback.onStatusChanged(result, id, readyet);
            // Clearing the reference makes the wrapper drop any later events; this step is skipped
            // if the call above throws.
            this.wrapper.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

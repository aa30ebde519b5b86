/*
 * Runnable that reports a failed post-info request, with its result code, to the wrapped listener
 * and then clears the listener so no later event reaches it.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

class PostResultTask implements Runnable {
    final VideoCommunityNotifier.PostCallbackWrapper wrapper;
    final int result;

    PostResultTask(VideoCommunityNotifier.PostCallbackWrapper wrapper, int result) {
        this.wrapper = wrapper;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            this.wrapper.callback.onRequestFailed(result);
            this.wrapper.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

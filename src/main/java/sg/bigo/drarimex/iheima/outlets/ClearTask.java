/*
 * Runnable posted by the content-change wrapper that tells its listener the notice was cleared,
 * then detaches that listener so the wrapper posts nothing further.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

class ClearTask implements Runnable {
    final VideoCommunityNotifier.ContentChangeCallbackWrapper wrapper;

    ClearTask(VideoCommunityNotifier.ContentChangeCallbackWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        try {
            this.wrapper.callback.onNotifyCleared();
            this.wrapper.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

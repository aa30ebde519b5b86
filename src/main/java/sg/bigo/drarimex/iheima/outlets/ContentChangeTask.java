/*
 * Runnable holding a snapshot of one content-change event, captured when the wrapper receives it,
 * so the listener gets exactly those values once the task runs on the main looper.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

class ContentChangeTask implements Runnable {
    final VideoCommunityNotifier.ContentChangeCallbackWrapper wrapper;
    final int result;
    final long uid;
    final int counts;
    final int unreads;
    final boolean tag;
    /**
     * The event array is kept by reference, not copied, and is handed to the listener as received.
     */
    final PCS_KKContentChangeEvent[] datas;

    ContentChangeTask(VideoCommunityNotifier.ContentChangeCallbackWrapper wrapper, int result, long uid, int counts,
            int unreads, boolean tag, PCS_KKContentChangeEvent[] datas) {
        this.wrapper = wrapper;
        this.result = result;
        this.uid = uid;
        this.counts = counts;
        this.unreads = unreads;
        this.tag = tag;
        this.datas = datas;
    }

    @Override
    public void run() {
        try {
            this.wrapper.callback.onContentChanged(result, uid, counts, unreads, tag,
                    datas);
            // From here on the wrapper ignores further events for this listener.
            this.wrapper.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

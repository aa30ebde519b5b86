/*
 * Runnable that hands the received post ids and their abstract infos to the wrapped listener on
 * the thread running it, then detaches the listener.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.KKPostAbstractInfo;

class PostInfoTask implements Runnable {
    final VideoCommunityNotifier.PostCallbackWrapper wrapper;
    final long[] ids;
    final KKPostAbstractInfo[] infos;

    PostInfoTask(VideoCommunityNotifier.PostCallbackWrapper wrapper, long[] ids, KKPostAbstractInfo[] infos) {
        this.wrapper = wrapper;
        this.ids = ids;
        this.infos = infos;
    }

    @Override
    public void run() {
        try {
            // Both arrays are passed through unchanged, exactly as the wrapper received them.
            this.wrapper.callback.onAbstractInfoReceived(ids, infos);
            this.wrapper.callback = null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

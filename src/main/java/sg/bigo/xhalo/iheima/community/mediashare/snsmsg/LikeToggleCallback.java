/*
 * Status callback that toggles the loader's paused flag. Each call that finds paused false sets it
 * and fetches events since a given value, and the next such call only clears it, so fetches and
 * clears alternate.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.videocommunity.callback.SetNotifyStatusCallback;

class LikeToggleCallback extends SetNotifyStatusCallback.SetNotifyStatusCallbackStub {
    final MsgPageLoader loader;
    final long postId;

    LikeToggleCallback(MsgPageLoader loader, long postId) {
        this.loader = loader;
        this.postId = postId;
    }

    @Override
    public void onStatusReset() throws RemoteException {
        // A reset that finds paused already set only clears the flag and fetches nothing.
        if (this.loader.paused) {
            this.loader.paused = false;
            return;
        }
        this.loader.paused = true;
        this.loader.fetchEventsSince(this.postId);
    }

    @Override
    public void onStatusChanged(int unreadCount, long delta, boolean reset) throws RemoteException {
        // reset clears paused without fetching, whatever the flag was before.
        if (reset) {
            this.loader.paused = false;
        } else if (this.loader.paused) {
            this.loader.paused = false;
        } else {
            this.loader.paused = true;
            // Fetches from delta here, while onStatusReset fetches from postId.
            this.loader.fetchEventsSince(delta);
        }
    }
}

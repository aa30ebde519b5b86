/*
 * Receives the result of a load-more subscription. It clears the loading flag on either outcome
 * and passes newestTime, reset and the events to handleUnreadNotify.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

class LoadMorePageCallback extends UnreadNotifyCallback.UnreadNotifyCallbackStub {
    final LoadMorePageTask task;

    LoadMorePageCallback(LoadMorePageTask task) {
        this.task = task;
    }

    @Override
    public void onNotifyCleared() throws RemoteException {
        this.task.loader.loading.set(false);
    }

    @Override
    public void onContentChanged(int unreadCount, long delta, int oldestTime, int newestTime, boolean reset, PCS_KKContentChangeEvent[] events) throws RemoteException {
        // The flag is cleared first, so the handler may start the next page.
        this.task.loader.loading.set(false);
        this.task.loader.handleUnreadNotify(newestTime, reset, events);
    }
}

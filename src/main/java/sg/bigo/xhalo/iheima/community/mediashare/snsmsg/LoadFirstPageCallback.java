/*
 * Receives the result of the first-page subscription. Either outcome clears the loader's loading
 * flag. A content change is passed to handleUnreadNotify, and system notifications are cancelled
 * afterwards.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

class LoadFirstPageCallback extends UnreadNotifyCallback.UnreadNotifyCallbackStub {
    final LoadFirstPageTask task;

    LoadFirstPageCallback(LoadFirstPageTask task) {
        this.task = task;
    }

    @Override
    public void onNotifyCleared() throws RemoteException {
        this.task.loader.loading.set(false);
    }

    @Override
    public void onContentChanged(int unreadCount, long delta, int pageSize, int oldestTime, boolean reset, PCS_KKContentChangeEvent[] events) throws RemoteException {
        // The flag is cleared before the events are handled, so handling can start another load.
        this.task.loader.loading.set(false);
        // Passes this callback's oldestTime argument. The load-more and refresh callbacks pass
        // newestTime in the same position.
        this.task.loader.handleUnreadNotify(oldestTime, reset, events);
        if (this.task.loader.appContext != null) {
            NotifyUtil.cancelSystemNotifications(this.task.loader.appContext);
        }
    }
}

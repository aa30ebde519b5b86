/*
 * Runnable that reports a successful history pull to a PullHistoryMsgListener, first logging the
 * count and the remaining count at verbose level. The constructor takes count and remainCount
 * before the two ids, but onHistoryPulled receives firstId, lastId, count, remainCount, so keep
 * that reordering when editing either side. A RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.message.PullHistoryMsgListener;

final class TimelinePullHistoryTask implements Runnable {
    private int count;
    private int remainCount;
    private PullHistoryMsgListener callback;
    private long firstId;
    private long lastId;

    TimelinePullHistoryTask(int count, int remainCount, PullHistoryMsgListener callback, long firstId, long lastId) {
        this.count = count;
        this.remainCount = remainCount;
        this.callback = callback;
        this.firstId = firstId;
        this.lastId = lastId;
    }

    @Override
    public void run() {
        LevelLogUtil.verbose("TimelineFragment", "notifyPullHistroyMsgSuccess count(" + count + ") remain(" + remainCount + ")");
        try {
            callback.onHistoryPulled(firstId, lastId, count, remainCount);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

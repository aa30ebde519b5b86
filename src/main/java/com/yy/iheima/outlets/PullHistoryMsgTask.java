/*
 * Logs and then delivers a history-pull result to PullHistoryMsgListener.onMessages when run.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

final class PullHistoryMsgTask implements Runnable {
    final int count;
    final int remain;
    final com.yy.sdk.module.msg.PullHistoryMsgListener target;
    final long startSeq;
    final long endSeq;

    /**
     * Argument order here differs from onMessages: built with (5, 2, listener, 100L, 110L), run
     * logs count(5) remain(2) and then calls onMessages(100, 110, 5, 2).
     */
    PullHistoryMsgTask(final int count, final int remain,
                       final com.yy.sdk.module.msg.PullHistoryMsgListener target, final long startSeq,
                       final long endSeq) {
        this.count = count;
        this.remain = remain;
        this.target = target;
        this.startSeq = startSeq;
        this.endSeq = endSeq;
    }

    @Override
    public void run() {
        com.yy.sdk.util.BaseLogger.v("TimelineFragment", "notifyPullHistroyMsgSuccess count(" + count
                + ") remain(" + remain + ")");
        try {
            // The log call comes before this one, so it is made even when onMessages fails.
            target.onMessages(startSeq, endSeq, count, remain);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

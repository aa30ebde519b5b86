package com.yy.iheima.chat.message;

import com.yy.iheima.content.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the batch of inbox messages that were shown as read (status 16), on the worker thread.
 */
class ReadAckTask implements Runnable {
    final TimelineMessageAdapter adapter;

    ReadAckTask(TimelineMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        List<Long> ids;
        // The copy and the clear share one lock, so ids added meanwhile wait for the next run and
        // are never dropped.
        synchronized (adapter.pendingReadIds) {
            if (adapter.pendingReadIds.isEmpty()) {
                return;
            }
            ids = new ArrayList<Long>(adapter.pendingReadIds);
            adapter.pendingReadIds.clear();
        }
        // The database write happens outside the lock.
        MessageUtils.markIdsAsPending(adapter.context, ids);
    }
}

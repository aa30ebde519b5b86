package com.yy.sdk.module.msg;

import android.os.RemoteException;

/**
 * Runs when a pull of history messages got no answer in time: the waiting listener is told the
 * timeout code 13, once.
 */
class MessagesTimeoutRunner implements Runnable {
    final MsgReader reader;
    final int seq;

    MessagesTimeoutRunner(MsgReader reader, int seq) {
        this.reader = reader;
        this.seq = seq;
    }

    @Override
    public void run() {
        Object listener;
        synchronized (reader.pendingCallbacks) {
            // A batch that came first already took the listener in takeListener, so this finds
            // nothing; one that comes later finds nothing in turn.
            listener = reader.pendingCallbacks.remove(seq);
        }
        if (listener instanceof PullHistoryMsgListener) {
            try {
                ((PullHistoryMsgListener) listener).onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

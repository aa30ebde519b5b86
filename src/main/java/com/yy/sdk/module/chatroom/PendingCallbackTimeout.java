package com.yy.sdk.module.chatroom;

/**
 * Fails a request kept in pendingCallbacks that got no answer in time: its callback hears result
 * code 13, or, for a request kept without a callback, the listener hears the failed answer.
 */
class PendingCallbackTimeout implements Runnable {
    final ChatRoomManager manager;
    final int seqId;

    PendingCallbackTimeout(ChatRoomManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        ChatRoomManager.PendingRequest pending;
        // The entry is taken out under the map's lock, so a second run for the same seqId finds
        // nothing.
        synchronized (this.manager.pendingCallbacks) {
            pending = this.manager.pendingCallbacks.remove(Integer.valueOf(this.seqId));
        }
        // Gone when the answer came first.
        if (pending == null) {
            return;
        }
        // A callback goes before a request when both are set. The field is cleared afterwards so
        // this entry cannot be failed twice.
        if (pending.callback != null) {
            ChatRoomManager.failCallback(pending.callback);
            pending.callback = null;
        } else if (pending.request != null) {
            this.manager.failRequest(pending.request);
            pending.request = null;
        }
    }
}

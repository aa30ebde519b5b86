/*
 * Marks the manager's group connection as ready and tells every room listener. The loop holds the
 * list's lock, so the list cannot change while it is being walked.
 */
package com.yy.iheima.chat.call;

class NotifyGroupReadyTask implements Runnable {
    final CallManager manager;

    NotifyGroupReadyTask(CallManager m) {
        manager = m;
    }

    @Override
    public void run() {
        manager.groupReady = true;
        synchronized (manager.chatRoomListeners) {
            for (ChatRoomListener l : manager.chatRoomListeners) {
                l.onConnectionChanged(manager.groupReady);
            }
        }
    }

}

/*
 * Removes one listener from the manager's room listener list under the list's lock, so a posted
 * removal cannot clash with loops over the list.
 */
package com.yy.iheima.chat.call;

class RemoveCallbackTask implements Runnable {

    final ChatRoomListener callback;
    final CallManager manager;

    RemoveCallbackTask(CallManager m, ChatRoomListener c) {
        manager = m;
        callback = c;
    }

    @Override
    public void run() {
        synchronized (manager.chatRoomListeners) {
            manager.chatRoomListeners.remove(callback);
        }
    }
}

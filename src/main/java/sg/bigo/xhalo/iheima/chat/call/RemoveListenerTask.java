/*
 * Runnable that removes one listener from the manager's roomListeners under the same lock the
 * broadcast loops hold, so the removal waits for any loop already in progress.
 */
package sg.bigo.xhalo.iheima.chat.call;

class RemoveListenerTask implements Runnable {
    final GroupCallManager manager;
    final ChatRoomListener listener;
    RemoveListenerTask(GroupCallManager manager, ChatRoomListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (manager.roomListeners) {
            manager.roomListeners.remove(listener);
        }
    }
}

/*
 * Runnable that marks the manager's invite as handled and then tells every room listener, holding
 * the listener list's lock so the list cannot change mid-loop.
 */
package sg.bigo.xhalo.iheima.chat.call;

class MarkAndNotifyTask implements Runnable {
    final GroupCallManager manager;

    MarkAndNotifyTask(GroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.inviteHandled = true;
        synchronized (manager.roomListeners) {
            for (ChatRoomListener roomListener : manager.roomListeners) {
                roomListener.onRoomStateToggled(manager.inviteHandled);
            }
        }
    }
}

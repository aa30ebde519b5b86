/*
 * Runnable that calls onDismiss on the manager's pending callback; the check happens at run time,
 * so a callback cleared before then is skipped.
 */
package sg.bigo.xhalo.iheima.chat.call;

class CallbackTask implements Runnable {
    final GroupCallManager manager;

    CallbackTask(GroupCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.pendingCallback != null)
            manager.pendingCallback.onDismiss();
    }
}

package com.yy.iheima.chat.call;

/**
 * Clears micPending, letting the microphone be used once this task runs.
 */
class ResetFlagTask implements Runnable {
    final CallManager manager;

    ResetFlagTask(CallManager m) {
        manager = m;
    }

    @Override
    public void run() {
        manager.micPending = false;
    }
}

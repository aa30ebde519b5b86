package com.yy.iheima.chat.call;

/**
 * Clears operationPending, letting the next operation through once this task runs.
 */
class ResetFlagTask implements Runnable {
    final CallManager manager;

    ResetFlagTask(CallManager m) {
        manager = m;
    }

    @Override
    public void run() {
        manager.operationPending = false;
    }
}

package com.yy.iheima.chat.call;

/**
 * Runs 5 s after a call record is written: the established/paused flags of the ended call are
 * cleared, so they no longer describe it.
 */
class DelayedLogTask implements Runnable {
    final P2pCallManager manager;

    DelayedLogTask(P2pCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The reset is static, so it does not depend on which manager posted the task.
        P2pCallManager.resetCallFlags();
    }
}

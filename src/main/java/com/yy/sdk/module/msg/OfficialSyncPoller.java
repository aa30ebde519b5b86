/*
 * Makes the owner sender send its next item and, while pendingSends is non-empty, replaces any
 * queued resendRunnable with one posted 100 ms later.
 */
package com.yy.sdk.module.msg;

class OfficialSyncPoller implements Runnable {
    final MsgSender owner;

    OfficialSyncPoller(MsgSender sender) {
        this.owner = sender;
    }

    @Override
    public void run() {
        this.owner.sendNext();
        if (!this.owner.pendingSends.isEmpty()) {
            this.owner.handler.removeCallbacks(this.owner.resendRunnable);
            this.owner.handler.postDelayed(this.owner.resendRunnable, 100L);
        }
    }
}

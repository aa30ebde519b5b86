/*
 * Resend timer step for the owning MessageSender: each run tries one send, then reposts
 * resendTimerTask 100 ms later while pendingKeys is not empty.
 */
package com.yy.sdk.module.msg;

class PendingCheckTask implements Runnable {
    final MessageSender owner;

    PendingCheckTask(MessageSender messageSender) {
        this.owner = messageSender;
    }

    @Override
    public void run() {
        this.owner.sendNext();
        if (!this.owner.pendingKeys.isEmpty()) {
            this.owner.handler.removeCallbacks(this.owner.resendTimerTask);
            this.owner.handler.postDelayed(this.owner.resendTimerTask, 100);
        }
    }
}

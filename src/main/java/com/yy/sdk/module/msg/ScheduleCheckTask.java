/*
 * Fires when a save window's timer ends and rechecks through saveIfDue whether the cache must be
 * written.
 */
package com.yy.sdk.module.msg;

class ScheduleCheckTask implements Runnable {
    final MessageSaver owner;

    ScheduleCheckTask(MessageSaver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.saveIfDue();
    }
}

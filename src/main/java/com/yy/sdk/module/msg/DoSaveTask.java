/*
 * Flushes the saver's cache now, cancels its pending timed check and zeroes lastSaveTime,
 * restarting the save window.
 */
package com.yy.sdk.module.msg;

class DoSaveTask implements Runnable {
    final MessageSaver owner;

    DoSaveTask(MessageSaver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.doSaveMessages();
        this.owner.handler.removeCallbacks(this.owner.saveTask);
        this.owner.lastSaveTime = 0;
    }
}

/*
 * Runs the caller lookup on the task's service with the avatar and phone that the task holds.
 */
package com.yy.iheima.floatwindow;

class CallbackRunnable implements Runnable {

    CallbackRunnable(RecognitionResultCallback task) {
        this.task = task;
    }

    final RecognitionResultCallback task;

    @Override
    public void run() {
        task.service.lookupCallerInfo(task.avatar, task.phone);
    }
}

/*
 * Runs on PptHelper's handler after an HTTP failure and reports conversion failure with status -1
 * to the task's callback, if the task has one.
 */
package com.yy.iheima.ppt;

class PptInfoFailTask implements Runnable {
    final PptInfoResponseHandler handler;

    PptInfoFailTask(PptInfoResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.handler.task.callback != null) {
            this.handler.task.callback.onConvertFail(-1);
        }
    }
}

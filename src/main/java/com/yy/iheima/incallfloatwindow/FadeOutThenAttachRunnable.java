/*
 * Updates the window to the service's floatMode and hands the state change an
 * AttachAfterAnimListener. That listener calls expandFloat when the state change reports its
 * animation end.
 */
package com.yy.iheima.incallfloatwindow;

class FadeOutThenAttachRunnable implements Runnable{
    final CallStateListener task;

    FadeOutThenAttachRunnable(CallStateListener task){
        this.task = task;
    }

    @Override
    public void run() {
        AttachAfterAnimListener al = new AttachAfterAnimListener(this);
        InCallFloatManager.updateCallStateAndListen(task.service.floatMode, al);
    }
}

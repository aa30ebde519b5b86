/*
 * Runs on the service handler to pass the listener's floatMode, as read at run time, and the
 * chosen end tip to InCallFloatManager, with an EstablishedAfterAnimListener built from this
 * runnable.
 */
package com.yy.iheima.incallfloatwindow;

class EndReasonRunnable implements Runnable {

    final CallStateListener listener;

    final String text;

    EndReasonRunnable(CallStateListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        EstablishedAfterAnimListener l = new EstablishedAfterAnimListener(this);
        InCallFloatManager.updateCallStateDetail(listener.service.floatMode, text, l);
    }
}

/*
 * Calls the call manager's answerCall with false; nothing on the activity itself changes here.
 */
package com.yy.iheima.chat.call;

class MuteOffTask implements Runnable {
    final P2pCallActivity activity;

    MuteOffTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.callManager.answerCall(false);
    }
}

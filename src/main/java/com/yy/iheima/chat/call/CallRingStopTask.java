/*
 * Stops whatever tone the call activity's tone player is playing.
 */
package com.yy.iheima.chat.call;

class CallRingStopTask implements Runnable {
    final P2pCallActivity activity;

    CallRingStopTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tonePlayer.stop();
    }
}

/*
 * Rebuilds the call view while keeping the outgoing no-video flag.
 */
package com.yy.iheima.chat.call;

class MuteToggleTask implements Runnable {
    final P2pCallActivity activity;

    MuteToggleTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is read before reinitCallView and written back after, so its value from before
        // the rebuild survives whatever the rebuild does to it.
        boolean flag = activity.callManager.isOutgoingNoVideo();
        activity.reinitCallView();
        activity.callManager.setOutgoingNoVideo(flag);
    }
}

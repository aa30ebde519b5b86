/*
 * Refreshes the answer view, shows peer info only when a call target exists, and stops video
 * capture unless the manager reports capture already stopped.
 */
package com.yy.iheima.chat.call;

class AnswerCheckTask implements Runnable {
    final P2pCallActivity activity;

    AnswerCheckTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateAnswerView();
        if (activity.callTarget != null) {
            activity.showPeerInfo(activity.callTarget);
        }
        if (!activity.callManager.isCaptureStopped()) {
            activity.stopVideoCapture();
        }
    }
}

/*
 * Registers the activity as a call listener again and places the call once more, keeping the
 * call-out result on the activity.
 */
package com.yy.iheima.chat.call;

class PageRefreshTask implements Runnable {
    final P2pCallActivity activity;

    PageRefreshTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        P2pCallManager.addListener(activity);
        activity.callOutResult = activity.callManager.callOut(false, false);
    }
}

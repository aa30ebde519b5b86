package com.yy.iheima.chat.call;

class ConnectedTask implements Runnable {
    final P2pCallActivity activity;

    ConnectedTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The connected flag is set before the calling view is shown.
        activity.setCallConnected(true);
        activity.showCallingView();
    }
}

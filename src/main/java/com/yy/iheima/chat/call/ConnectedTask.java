package com.yy.iheima.chat.call;

class ConnectedTask implements Runnable {
    final P2pCallActivity activity;

    ConnectedTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The access$5600(true) step runs before the connected callback.
        P2pCallActivity.access$5600(activity, true);
        activity.onCallConnected();
    }
}

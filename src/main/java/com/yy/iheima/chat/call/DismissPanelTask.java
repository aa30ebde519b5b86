/*
 * Runnable that dismisses the call activity's panel when it runs, for example once posted to a
 * handler.
 */
package com.yy.iheima.chat.call;

class DismissPanelTask implements Runnable {
    final P2pCallActivity activity;

    DismissPanelTask(P2pCallActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.panel.dismiss();
    }
}

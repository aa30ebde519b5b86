/*
 * Runnable that finishes the given call activity, so that finishing can be posted or delayed.
 */
package com.yy.iheima.chat.call;

class FinishActivityTask implements Runnable {
    final P2pCallActivity activity;

    FinishActivityTask(P2pCallActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

package com.yy.mobile.ui.home;

/**
 * No anchor information came within the time: the channel bar is filled from what the channel
 * itself knows (its name, the mic holder, its logo).
 */
class AnchorInfoTimeoutRunnable implements Runnable {
    private final LivingFragment fragment;

    AnchorInfoTimeoutRunnable(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityAlive()) {
            // null makes updateLiveInfo fall back to the channel's own data. Nothing happens once
            // the activity is gone.
            fragment.updateLiveInfo(null);
        }
    }
}

package com.yy.mobile.ui.channel;

/**
 * Lets the user leave the channel again, some seconds after the screen came back.
 */
class EnableExitChannelRunnable implements Runnable {
    private final ChannelVideoFragment fragment;

    EnableExitChannelRunnable(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityAlive()) {
            ChannelVideoFragment.canExitChannel = true;
        }
    }
}

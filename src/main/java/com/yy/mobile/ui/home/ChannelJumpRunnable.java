package com.yy.mobile.ui.home;

import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * Opens the channel a link named (yymeet://.../channel/top/sub).
 */
class ChannelJumpRunnable implements Runnable {
    /**
     * Tells toChannel that the entry came from a link.
     */
    static final String FROM = "scheme";

    private final MainActivity activity;
    private final long topSid;
    private final long subSid;

    ChannelJumpRunnable(MainActivity activity, long topSid, long subSid) {
        this.activity = activity;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public void run() {
        // This runs later, so the activity may already be finishing; then no channel opens.
        if (activity.isFinishing()) {
            return;
        }
        NavigationUtils.toChannel(activity, topSid, subSid, FROM);
    }
}

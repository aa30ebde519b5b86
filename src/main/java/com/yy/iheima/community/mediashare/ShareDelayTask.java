package com.yy.iheima.community.mediashare;

/**
 * A second after a link share starts: when no share screen came up (the screen was never
 * paused), the share screen closes itself.
 */
class ShareDelayTask implements Runnable {
    final VideoLinkShareActivity activity;

    ShareDelayTask(VideoLinkShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When paused is set, another screen covered this one, so it stays open for the share's
        // end.
        if (!activity.paused && !activity.isFinishing()) {
            activity.finish();
        }
    }
}

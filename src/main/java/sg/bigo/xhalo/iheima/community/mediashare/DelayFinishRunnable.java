package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.drarimex.iheima.util.LogUtil2;

/**
 * Finishes the share activity when it runs, and logs that the delayed close happened.
 */
class DelayFinishRunnable implements Runnable {
    final VideoLinkShareActivity activity;

    DelayFinishRunnable(VideoLinkShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil2.info("VideoLinkShareActivity", "delay call finish");
        activity.finish();
    }
}

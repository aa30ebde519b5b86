package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Finishes the share activity when run, logging the delayed finish first.
 */
class DelayFinishRunnable implements Runnable {
    final VideoLinkShareActivity activity;

    DelayFinishRunnable(VideoLinkShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LevelLogUtil.info("VideoLinkShareActivity", "delay call finish");
        activity.finish();
    }
}

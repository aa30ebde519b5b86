package com.yy.iheima.community.mediashare;

import android.view.View;

/**
 * Ticks every 100 ms while recording: the progress bar shows the recorded share of the longest
 * clip (5 s, 75 frames at 15 fps), and the finish button appears past the first second.
 */
class RecordTimerTask implements Runnable {
    static final long MAX_DURATION_MS = 5000;
    static final long TICK_MS = 100;

    final VideoRecordActivity activity;

    RecordTimerTask(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VideoRecordActivity a = activity;
        // Queued copies are dropped first, so only one chain of ticks runs even if the task was
        // posted twice.
        a.uiHandler.removeCallbacks(this);
        // The chain ends without reposting once recording stops or the screen goes.
        if (a.isFinishing() || a.isActivityDestroyed() || !a.recording) {
            return;
        }
        // Earlier segments plus the running one: 2000 ms saved and 500 ms running gives 2500.
        long duration = a.recordedDuration + (System.currentTimeMillis() - a.recordStartTime);
        // Capped at 5 s and scaled to the bar: 2500 ms on a max of 1000 gives 500.
        long progress = Math.min(duration, MAX_DURATION_MS) * a.progressBar.getMax() / MAX_DURATION_MS;
        a.progressBar.setProgress((int) progress);
        if (duration > 1000 && a.finishButton.getVisibility() != View.VISIBLE) {
            a.finishButton.setVisibility(View.VISIBLE);
        }
        a.uiHandler.postDelayed(this, TICK_MS);
    }
}

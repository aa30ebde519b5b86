package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class RecordProgressRunnable implements Runnable {
    final VideoRecordActivity activity;

    RecordProgressRunnable(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Removing pending copies first keeps at most one progress tick queued.
        activity.handler.removeCallbacks(activity.progressRunnable);
        if (activity.isFinishing() || activity.isActivityDestroyed()) {
            return;
        }
        long duration = activity.elapsedMillis + (System.currentTimeMillis() - activity.startTime);
        // Progress runs 100 units per second of total recorded time, e.g. 2.5 s gives 250.
        activity.progressBar.setProgress((int) (100L * duration / 1000L));

        if (activity.recording && duration > 1000L
                && activity.hintView.getVisibility() != View.VISIBLE) {
            activity.hintView.setVisibility(View.VISIBLE);
        }
        // Re-posts itself, so it keeps ticking until the activity is finishing or destroyed.
        activity.handler.post(activity.progressRunnable);
    }
}

package sg.bigo.xhalo.iheima.widget;

/**
 * One step of a smooth progress move: sets the progress where it is due by now (linear over the
 * bar's duration) and posts itself again until the target is reached.
 */
class SmoothProgressUpdater implements Runnable {
    final SmoothProgressBar bar;

    SmoothProgressUpdater(SmoothProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        long elapsed = System.currentTimeMillis() - bar.startTime;
        // A duration of 0 or less jumps straight to the target, which also keeps the division
        // below safe. Once it reaches the target it does not post again.
        if (elapsed >= bar.duration || bar.duration <= 0) {
            bar.setProgress(bar.targetProgress);
            return;
        }
        // elapsed is a long, so the product cannot overflow int. Example: start 20, target 80,
        // duration 1000, elapsed 250 gives 20 + 60 * 250 / 1000 = 35.
        int progress = bar.startProgress
                + (int) ((bar.targetProgress - bar.startProgress) * elapsed / bar.duration);
        bar.setProgress(progress);
        // Steps come about every 50 ms until the duration has passed.
        bar.postDelayed(this, 50);
    }
}

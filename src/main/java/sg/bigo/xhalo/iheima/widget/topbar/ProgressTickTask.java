package sg.bigo.xhalo.iheima.widget.topbar;

/**
 * One frame of the top bar's connecting animation: draws the next frame and posts itself again
 * every 50 ms while the animation runs and is not paused.
 */
class ProgressTickTask implements Runnable {
    final AbsTopBarProgress progress;

    ProgressTickTask(AbsTopBarProgress progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        // Once the animation stops or pauses the task is not posted again; nothing here restarts
        // it.
        if (progress.isAnimating() && !progress.isPaused()) {
            progress.advanceFrame();
            progress.handler.postDelayed(this, 50);
        }
    }
}

package com.lorlator.mobile.audio;

/**
 * A speaker change posted for later: when it runs, the engine re-routes play and record to the
 * device the system now has on.
 */
class DelayedRunnable implements Runnable {
    final AudioEngine engine;

    DelayedRunnable(AudioEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        // The route is read when this runs, not when it was posted.
        this.engine.changeSpeakerType();
    }
}

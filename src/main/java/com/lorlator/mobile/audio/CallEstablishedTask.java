package com.lorlator.mobile.audio;

/**
 * Runs a while after the call's audio has started flowing and puts the audio mode back to the
 * one the call's route needs, in case a route change in between moved it.
 */
class CallEstablishedTask implements Runnable {
    final AudioEngine engine;

    CallEstablishedTask(AudioEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        // Holds no state of its own, so every posted instance re-applies the mode of the route in
        // force when it runs.
        this.engine.applyCallMode();
    }
}

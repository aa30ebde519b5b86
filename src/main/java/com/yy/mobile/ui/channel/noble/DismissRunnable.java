package com.yy.mobile.ui.channel.noble;

/**
 * Ends the noble entrance show after it has been on screen for its time.
 */
class DismissRunnable implements Runnable {
    private final NobleAnimationView view;

    DismissRunnable(NobleAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Cleared first, so animation steps that end after this see the show is over and do not go
        // on.
        view.isRunning = false;
        view.stop();
    }
}

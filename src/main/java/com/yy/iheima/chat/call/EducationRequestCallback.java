package com.yy.iheima.chat.call;

/**
 * Closes the call result screen on its own, a while after it was shown.
 */
class EducationRequestCallback implements Runnable {
    final P2pCallResultActivity activity;

    EducationRequestCallback(P2pCallResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When the screen is already closing, it is not finished a second time.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}

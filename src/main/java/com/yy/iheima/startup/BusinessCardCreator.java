package com.yy.iheima.startup;

/**
 * The launch step of the splash: shows the next screen unless the splash was opened for a contact
 * detail, which it forwards instead.
 */
class BusinessCardCreator implements Runnable {
    final SplashActivity activity;

    BusinessCardCreator(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.handleContactDetail()) {
            activity.doShowNextPage();
        }
    }
}

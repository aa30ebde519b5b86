package com.yy.iheima.startup;

/**
 * After eight seconds the splash stops waiting for the call logs and moves on as soon as the
 * service is bound.
 */
class ProductListCallback implements Runnable {
    final SplashActivity activity;

    ProductListCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The logs are marked loaded whether or not they are, so tryToSwitchOther stops waiting
        // for them.
        activity.callLogLoaded.set(true);
        activity.tryToSwitchOther();
    }
}

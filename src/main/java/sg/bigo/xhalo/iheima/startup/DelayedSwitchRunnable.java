/*
 * Fallback posted 8 s after onCreate: it marks the call log loaded and retries the switch, so the
 * splash stops waiting on the call log.
 */
package sg.bigo.xhalo.iheima.startup;

class DelayedSwitchRunnable implements Runnable {
    final SplashActivity activity;

    DelayedSwitchRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.callLogLoaded.set(true);
        activity.trySwitchOther();
    }
}

/*
 * Runnable that lets the splash activity handle a launch from contact detail first, and shows its
 * next page only when that is not handled.
 */
package sg.bigo.xhalo.iheima.startup;

class SplashLaunchRunnable implements Runnable {
    final SplashActivity activity;

    SplashLaunchRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.handleFromContactDetail()) {
            this.activity.showNextPage();
        }
    }
}

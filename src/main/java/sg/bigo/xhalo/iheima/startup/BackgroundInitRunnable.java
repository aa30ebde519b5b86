/*
 * Startup work for the thread SplashActivity creates. It lowers its own priority to background,
 * then checks the area code database, runs SilkWavConverter.convertAssets and reloads region data,
 * in that order.
 */
package sg.bigo.xhalo.iheima.startup;

import android.os.Process;

import sg.bigo.xhalo.iheima.util.SilkWavConverter;

class BackgroundInitRunnable implements Runnable {
    final SplashActivity activity;

    BackgroundInitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        activity.checkTelAreaCodeDatabase();
        SilkWavConverter.convertAssets(activity);
        activity.checkRegionDatabase();
    }
}

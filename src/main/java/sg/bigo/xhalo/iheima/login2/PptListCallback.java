package sg.bigo.xhalo.iheima.login2;

import android.os.Process;

/**
 * Background work after the module's main page was first entered: unpacks the area code database
 * and loads the region data.
 */
class PptListCallback implements Runnable {
    final LoginManager manager;

    PptListCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Background priority keeps the database work from competing with the UI. Area codes are
        // handled before regions.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        manager.checkTelAreaCodeDatabase();
        manager.checkRegionDatabase();
    }
}

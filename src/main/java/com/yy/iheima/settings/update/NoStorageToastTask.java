package com.yy.iheima.settings.update;

import android.widget.Toast;

import com.yy.yymeet.R;

/** Tells the user, on the main thread, that an update cannot be downloaded without external storage. */
final class NoStorageToastTask implements Runnable {
    final AppUpdateManager manager;

    NoStorageToastTask(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // A toast needs a thread with a Looper, so this runs on the main thread.
        Toast.makeText(manager.context, R.string.no_external_storage_tip, Toast.LENGTH_LONG).show();
    }
}

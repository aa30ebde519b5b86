/*
 * Holds the arguments of one file download so the call can be deferred and made when this Runnable
 * runs.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

import java.io.File;

final class FileDownloadTask implements Runnable {
    final String key;
    final File file;
    final String name;
    final HttpFileTransfer.ResultCallback callback;
    final Context context;

    FileDownloadTask(Context context, String key, File file, String name, HttpFileTransfer.ResultCallback callback) {
        this.context = context;
        this.key = key;
        this.file = file;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The target file and name go through as given, and both trailing host arguments are null.
        HttpFileTransfer.downloadFileWithHostImpl(context, key, file, name, callback, null, null);
    }
}

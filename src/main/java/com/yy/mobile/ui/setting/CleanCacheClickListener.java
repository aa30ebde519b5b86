package com.yy.mobile.ui.setting;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.setting.ISettingClient;
import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.async.TaskScheduler;

import java.io.File;

/**
 * "Clean cache": after a confirmation, drops the cached pictures and answers and deletes the
 * files in the cache folder, then tells the settings clients it is done.
 */
class CleanCacheClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    CleanCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is cleared until the user confirms; cancel leaves every cache as it is.
        activity.obtainDialogManager().showOkCancelDialog("\u786e\u5b9a\u6e05\u9664\u7f13\u5b58\uff1f", true, true,
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        clean();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    void clean() {
        // The memory and answer caches are cleared at once on the calling thread. Only the file
        // deletion runs on a worker.
        ImageLoader.getInstance().clearMemoryCache();
        RequestManager.instance().getCache().clear();
        // The folder is read before the task starts, so the task empties the folder that was
        // current at the click.
        final File dir = DebugConfig.getInstance().getCacheDir();
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                deleteContents(dir);
                // Clients are told on the main thread, and only after every delete was tried. A
                // failed delete does not stop the notice.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CoreManager.notifyClients(ISettingClient.class, "onCleanCacheSuccess");
                    }
                });
            }
        }, 0);
    }

    /**
     * Empties dir but keeps dir itself. A subfolder is emptied before it is deleted, since a
     * folder with contents cannot be deleted. A null dir or an unreadable folder does nothing.
     */
    static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}

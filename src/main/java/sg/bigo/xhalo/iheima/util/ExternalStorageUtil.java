package sg.bigo.xhalo.iheima.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/** Whether the shared (external) storage is mounted, where photos and downloads go. */
public final class ExternalStorageUtil {

    /** Hears whether the storage is there. */
    public interface StorageCallback {
        void onResult(boolean available);
    }

    private ExternalStorageUtil() {
    }

    public static boolean isExternalStorageMounted() {
        // Only a read-write mount counts. Read-only or absent storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAvailable() {
        // Same as isExternalStorageMounted.
        return isExternalStorageMounted();
    }

    /** Checks the storage off the UI thread and answers on the main thread. */
    public static void checkAvailable(final StorageCallback callback) {
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whatever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new StorageCallbackRunnable(callback, isExternalStorageMounted()));
            }
        }, "storage-check").start();
    }
}

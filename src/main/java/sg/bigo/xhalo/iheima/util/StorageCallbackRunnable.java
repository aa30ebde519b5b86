/*
 * Holds a callback and a flag so the flag can be given to callback.onResult later, on whatever
 * thread runs this. The callback must be non-null.
 */
package sg.bigo.xhalo.iheima.util;

final class StorageCallbackRunnable implements Runnable {

    final ExternalStorageUtil.StorageCallback callback;
    final boolean enabled;

    StorageCallbackRunnable(ExternalStorageUtil.StorageCallback callback, boolean enabled) {
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        callback.onResult(enabled);
    }

}

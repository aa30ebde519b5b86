/*
 * Lazily creates one shared DatabaseStorage behind the Storage interface, using double-checked
 * locking.
 */
package sg.bigo.drarimex.sdk.storage;

import android.content.Context;

public final class StorageProvider {
    /**
     * volatile lets threads that skip the lock see a fully built instance.
     */
    private static volatile Storage instance;

    public static Storage getInstance(Context context) {
        Storage singleton = instance;
        if (singleton == null) {
            synchronized (StorageProvider.class) {
                singleton = instance;
                if (singleton == null) {
                    // Only the first caller's context is kept; later contexts are ignored.
                    instance = singleton = new DatabaseStorage(context);
                }
            }
        }
        return singleton;
    }
}

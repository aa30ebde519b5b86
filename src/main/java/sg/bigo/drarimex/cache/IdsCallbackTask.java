/*
 * Runnable that passes a fixed array of uids to a listener's onUidsChanged when run.
 */
package sg.bigo.drarimex.cache;

class IdsCallbackTask implements Runnable {
    final NameCacheImpl manager;
    final NameCache.CacheListener callback;
    final int ids[];

    IdsCallbackTask(NameCacheImpl manager, NameCache.CacheListener callback, int ids[]) {
        this.manager = manager;
        this.callback = callback;
        this.ids = ids;
    }

    @Override
    public void run() {
        callback.onUidsChanged(ids);
    }
}

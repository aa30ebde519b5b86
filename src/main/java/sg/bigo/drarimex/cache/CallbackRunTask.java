/*
 * Runnable that calls a listener's onCacheChanged on whichever thread runs it.
 */
package sg.bigo.drarimex.cache;

class CallbackRunTask implements Runnable {
    final NameCacheImpl manager;
    final NameCache.CacheListener callback;

    CallbackRunTask(NameCacheImpl manager, NameCache.CacheListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onCacheChanged();
    }
}

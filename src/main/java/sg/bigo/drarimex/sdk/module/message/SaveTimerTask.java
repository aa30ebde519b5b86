/*
 * Delayed timer body that runs MessageCache.checkAndSave again once the save interval has passed.
 */
package sg.bigo.drarimex.sdk.module.message;

class SaveTimerTask
        implements Runnable
{
    final MessageCache cache;

    SaveTimerTask(MessageCache cache) {
        this.cache = cache;
    }

    public void run()
    {
        this.cache.checkAndSave();
    }
}

package sg.bigo.drarimex.sdk.module.message;

/**
 * Forced save posted by setLimits: it always saves and disarms the timer, whatever the limits say.
 */
class SaveTask
  implements Runnable
{
  final MessageCache cache;

  SaveTask(MessageCache cache)
  {
    this.cache = cache;
  }

  public void run()
  {
    this.cache.performSave();
    this.cache.handler.removeCallbacks(this.cache.timerTask);
    this.cache.lastSaveTime = 0;
  }
}

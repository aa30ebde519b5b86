/*
 * Runs one LocationRefresher cycle: init on first use with its flag set, then update, then save
 * when needsSave is set, clearing that flag. An Exception stops the remaining steps but is
 * swallowed, and finish still runs.
 */
package com.ss.android.sdk.article.base;

class SessionRunnable
  implements Runnable
{
  final LocationRefresher refresher;
  
  SessionRunnable(LocationRefresher locationRefresher)
  {
    this.refresher = locationRefresher;
  }
  
  @Override
  public final void run()
  {
    try
    {
      if (!this.refresher.initialized)
      {
        this.refresher.init();
        this.refresher.initialized = true;
      }
      this.refresher.update();
      if (this.refresher.needsSave)
      {
        this.refresher.save();
        this.refresher.needsSave = false;
      }
    }
    catch (Exception e) {}
    this.refresher.finish();
  }
}

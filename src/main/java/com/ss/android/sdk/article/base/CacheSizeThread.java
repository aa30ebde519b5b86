/*
 * Computes the cache size through ArticleActions.calculateCacheSize on its own thread and logs the
 * time taken. It marks the size ready, stores it, resets the shared extraCacheSize to 0, then
 * posts notifyCacheSizeRunnable to the app data's handler so listeners are told there.
 */
package com.ss.android.sdk.article.base;

import com.ss.android.common.util.Logger;

class CacheSizeThread
  extends Thread
{
  final BaseAppData appData;
  final ArticleActions articleActions;
  
  public CacheSizeThread(BaseAppData baseAppData, ArticleActions actions)
  {
    super("CacheSizeThread");
    this.appData = baseAppData;
    this.articleActions = actions;
  }
  
  @Override
  public void run()
  {
    long l1 = System.currentTimeMillis();
    long l2 = this.articleActions.calculateCacheSize();
    Logger.debug("SdkAppData", "calculate cache size time: " + (System.currentTimeMillis() - l1));
    this.appData.cacheSizeReady = true;
    this.appData.cacheSize.set(l2);
    BaseAppData.extraCacheSize.set(0L);
    this.appData.handler.post(this.appData.notifyCacheSizeRunnable);
  }
}

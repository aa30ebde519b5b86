/*
 * Lets a handler call BaseAppData.notifyCacheSizeChanged later; CacheSizeThread posts the app
 * data's instance after storing a new size.
 */
package com.ss.android.sdk.article.base;

class AppDataRunnable
  implements Runnable
{
  final BaseAppData appData;
  
  AppDataRunnable(BaseAppData baseAppData)
  {
    this.appData = baseAppData;
  }
  
  @Override
  public void run()
  {
    this.appData.notifyCacheSizeChanged();
  }
}

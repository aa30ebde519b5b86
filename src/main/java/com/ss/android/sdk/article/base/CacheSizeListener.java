/*
 * Receives a cache version and the combined size from BaseAppData.notifyCacheSizeChanged.
 */
package com.ss.android.sdk.article.base;

public abstract interface CacheSizeListener
{
  public abstract void onCacheSizeChanged(int version, long size);
}

/*
 * Callback for flushes: BaseAppData.dispatchFlush calls onFlush on each non-null entry in its
 * flush listener list.
 */
package com.ss.android.sdk.article.base;

public abstract interface AppDataFlushListener
{
  public abstract void onFlush();
}

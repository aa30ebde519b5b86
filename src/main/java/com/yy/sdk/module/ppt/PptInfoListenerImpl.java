/*
 * Receiving stub that hands a result to a listener on the main thread, using the package's two
 * Runnable notifiers to carry each call across.
 */
package com.yy.sdk.module.ppt;

import android.os.Handler;
import android.os.Looper;

/**
 * Forwards the first callback it receives to the wrapped listener on the main thread,
 * then drops the listener.
 */
public class PptInfoListenerImpl extends PptInfoListener.PptInfoListenerStub
{
  private static Handler handler;
  private PptInfoListener listener;

  static
  {
    // One Handler is shared by all instances, so every posted notifier runs on the main looper in
    // the order it was posted.
    handler = new Handler(Looper.getMainLooper());
  }

  public PptInfoListenerImpl(PptInfoListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onFinish(int error)
  {
    if (this.listener != null)
    {
      // The notifier keeps its own reference to the listener, because the field is cleared right
      // after posting.
      handler.post(new ErrorNotifier(this, this.listener, error));
      this.listener = null;
    }
  }

  @Override
  public void onInfo(int creatUid, long roomId, long pptId, long createTime, String theme)
  {
    if (this.listener != null)
    {
      handler.post(new InfoNotifier(this, this.listener, creatUid, roomId, pptId, createTime, theme));
      this.listener = null;
    }
  }
}

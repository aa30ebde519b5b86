package com.yy.sdk.module.ppt;

import android.os.RemoteException;

/**
 * Runnable that delivers one onInfo call with all arguments captured when it was created. It is
 * posted to the main thread.
 */
class InfoNotifier
  implements Runnable
{
  final int code;
  final long endTime;
  final PptInfoListener listener;
  final String message;
  final PptInfoListenerImpl owner;
  final long pptId;
  final long startTime;

  InfoNotifier(PptInfoListenerImpl paramPptInfoListenerImpl, PptInfoListener paramPptInfoListener, int paramInt, long paramLong1, long paramLong2, long paramLong3, String paramString)
  {
    this.owner = paramPptInfoListenerImpl;
    this.listener = paramPptInfoListener;
    this.code = paramInt;
    this.pptId = paramLong1;
    this.startTime = paramLong2;
    this.endTime = paramLong3;
    this.message = paramString;
  }

  @Override
  public void run()
  {
    try
    {
      // The stored fields are passed back in the same order onInfo received them.
      this.listener.onInfo(this.code, this.pptId, this.startTime, this.endTime, this.message);
    }
    catch (RemoteException localRemoteException)
    {
      // A failed delivery is only logged. The result is lost and not retried.
      localRemoteException.printStackTrace();
    }
  }
}

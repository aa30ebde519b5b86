/*
 * Runnable that replays one onInfo call on a PptInfoListener with the values captured at
 * construction, and prints the trace of any RemoteException.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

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

  InfoNotifier(PptInfoListenerImpl owner, PptInfoListener listener, int code, long pptId, long startTime, long endTime, String message)
  {
    this.owner = owner;
    this.listener = listener;
    this.code = code;
    this.pptId = pptId;
    this.startTime = startTime;
    this.endTime = endTime;
    this.message = message;
  }

  @Override
  public void run()
  {
    try
    {
      // The fields go out in constructor order, so their names need not match onInfo's parameters;
      // each value keeps its position.
      this.listener.onInfo(this.code, this.pptId, this.startTime, this.endTime, this.message);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
}

/*
 * Runnable that passes a stored error code to a PptInfoListener's onFinish when run, and prints
 * the stack trace if that binder call throws RemoteException.
 */
package com.yy.sdk.module.ppt;

import android.os.RemoteException;

class ErrorNotifier
  implements Runnable
{
  final int code;
  final PptInfoListener listener;
  final PptInfoListenerImpl owner;

  ErrorNotifier(PptInfoListenerImpl owner, PptInfoListener listener, int code)
  {
    this.owner = owner;
    this.listener = listener;
    this.code = code;
  }

  @Override
  public void run()
  {
    try
    {
      this.listener.onFinish(this.code);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  }
}

package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallType;

/**
 * Receives errors and state changes. onStateChanged passes two ints together with the CallType.
 */
public abstract interface CallUiEventListener
{
  public abstract void onError(int paramInt);

  public abstract void onStateChanged(int paramInt1, int paramInt2, CallType paramCallType);
}

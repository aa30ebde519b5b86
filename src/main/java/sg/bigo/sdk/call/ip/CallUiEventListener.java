/*
 * Declares the call UI's callbacks: an error code, and state changes with call id, media scene and
 * type.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.data.CallType;

public abstract interface CallUiEventListener
{
  public abstract void onError(int errorCode);

  public abstract void onStateChanged(int callId, int mediaScene, CallType callType);
}

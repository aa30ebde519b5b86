/*
 * Callbacks that report call events to one listener, each keyed by a line or session id, some with
 * an added flag, code or status.
 */
package sg.bigo.sdk.call.impl;

public interface CallEventListener {
  
  void onRingStart(int line);
  
  void onRingStop(int line);
  
  void onConnected(int line);
  
  void onDisconnected(int line);
  
  void onHeld(int line);
  
  void onResumed(int line);
  
  void onMuted(int line);
  
  void onUnmuted(int line);
  
  void onTimeout(int line);
  
  void onTimeoutWithFlag(int line, boolean flag);
  
  void onBusy(int line);
  
  void onBusyWithFlag(int line, boolean flag);
  
  void onReject(int line);
  
  void onRejectWithFlag(int line, boolean flag);
  
  void onCancel(int line);
  
  void onCancelWithFlag(int line, boolean flag);
  
  /**
   * CallTimerTask sends the session id and the elapsed seconds count here.
   */
  void onCancelWithCode(int line, int code);
  
  void onErrorWithFlag(int line, boolean flag);
  
  void onError(int line, int code);
  
  void onPhoneEvent(int line, String phoneNumber, String action);
  
  void onToggle(int line, boolean on);
  
  void onStatus(int line, int status);
  
  void onCallFlagged(int mode, int id, boolean flag);
  
  /**
   * CallModeQueryCallback passes its mode as both id and mode, the chosen mode or 0 as type, and a
   * reason or error as extra.
   */
  void onCallDetails(int id, int mode, int type, int extra);
}

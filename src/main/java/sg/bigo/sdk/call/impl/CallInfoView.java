package sg.bigo.sdk.call.impl;

/**
 * Read-only view of the per-call information.
 */
public interface CallInfoView {
  
  int getCallerType();
  
  int getRingTs();
  
  boolean isVip();
  
  int getAlertingTs();
  
  int getCallType();
  
  int getCalleeUid();
  
  String getCalleeAccount();
  
  boolean isAutoSwitch();
}

package sg.bigo.sdk.call.impl;

/**
 * Mutable per-call data; callMode is reachable only through this class and not through
 * CallInfoView.
 */
public class CallInfoHolder implements CallInfoView {
  
  public int callMode;
  public int ringTs;
  public boolean vip;
  public int callerType;
  public int calleeUid;
  public int alertingTs;
  public int callType;
  public boolean autoSwitch;
  /**
   * Stays null until assigned; CallModeQueryCallback sets it from the query result.
   */
  public String calleeAccount;
  
  public int getCallMode() {
    return callMode;
  }
  
  @Override
  public int getCallType() {
    return callType;
  }
  
  @Override
  public int getCalleeUid() {
    return calleeUid;
  }
  
  @Override
  public int getAlertingTs() {
    return alertingTs;
  }
  
  @Override
  public String getCalleeAccount() {
    return calleeAccount;
  }
  
  @Override
  public int getCallerType() {
    return callerType;
  }
  
  @Override
  public int getRingTs() {
    return ringTs;
  }
  
  @Override
  public boolean isVip() {
    return vip;
  }
  
  @Override
  public boolean isAutoSwitch() {
    return autoSwitch;
  }
  
  /**
   * autoSwitch holds whether the peer's camera is on, as its screen_info last reported.
   */
  public boolean isCameraOff() {
    return !autoSwitch;
  }
  
  /**
   * vip holds the "mic" value of the peer's last screen_info.
   */
  public boolean isMicEnabled() {
    return vip;
  }
}

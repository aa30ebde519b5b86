/*
 * Mutable per-call record whose public fields the call code writes directly; for example,
 * CallModeQueryCallback fills callMode, calleeUid and calleeAccount on a new instance. Readers see
 * it through CallInfoView, whose getters return the fields unchanged.
 */
package sg.bigo.sdk.call.impl;

public class CallInfoHolder implements CallInfoView {
  
  public int callMode;
  public int ringTs;
  public boolean vip;
  public int callerType;
  public int calleeUid;
  public int alertingTs;
  public int callType;
  public boolean autoSwitch;
  public String calleeAccount;
  public int qualityLevel;
  /**
   * A new holder starts at 100 here, not 0, so it reads as full quality until a value is written.
   */
  public int qualityScore = 100;
  public String techInfo = "";
  public boolean captureStarted;
  public boolean videoReady;
  public int packetLoss;
  public int jitter;
  public int peerVideoWidth;
  public int peerVideoHeight;
  
  /**
   * Not declared in CallInfoView, so code that holds only the view cannot read the call mode.
   */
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
  
  @Override
  public int getQualityLevel() {
    return qualityLevel;
  }
  
  @Override
  public int getQualityScore() {
    return qualityScore;
  }
  
  @Override
  public String getTechInfo() {
    return techInfo;
  }
  
  @Override
  public boolean isCaptureStarted() {
    return captureStarted;
  }
  
  @Override
  public boolean isVideoReady() {
    return videoReady;
  }
  
  @Override
  public int getPacketLoss() {
    return packetLoss;
  }
  
  @Override
  public int getJitter() {
    return jitter;
  }
  
  @Override
  public int getPeerVideoWidth() {
    return peerVideoWidth;
  }
  
  @Override
  public int getPeerVideoHeight() {
    return peerVideoHeight;
  }
  
  /**
   * autoSwitch holds whether the peer's camera is on, as its screen_info last reported.
   */
  public boolean isCameraOff() {
    // Returns the inverse of autoSwitch, so isAutoSwitch and isCameraOff always give opposite
    // answers.
    return !autoSwitch;
  }
  
  /**
   * vip holds the "mic" value of the peer's last screen_info.
   */
  public boolean isMicEnabled() {
    // Reads the same field as isVip, so the two always agree.
    return vip;
  }
}

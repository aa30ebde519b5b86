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
  
  /** 0 while the engines report good quality, 1 after the video engine reported bad quality, 2 after the audio engine did. */
  int getQualityLevel();
  
  /** Share of the peer's audio packets that arrived, in percent (100 before any loss). */
  int getQualityScore();
  
  /** The audio and video engines' statistics text. */
  String getTechInfo();
  
  /** Whether the own camera's capture runs (not paused). */
  boolean isCaptureStarted();
  
  /** Whether the peer's video has arrived (its first key frame). */
  boolean isVideoReady();
  
  /** Audio packets from the peer lost so far, as the audio engine counts them. */
  int getPacketLoss();
  
  /** Average audio jitter, in ms, as the audio engine measures it. */
  int getJitter();
  
  /** Width of the peer's video as the peer announced it (landscape: the longer side). */
  int getPeerVideoWidth();
  
  /** Height of the peer's video as the peer announced it (the shorter side). */
  int getPeerVideoHeight();
}

/*
 * On each run, checks that its session id still names owner's current call and only then posts a
 * RingToneStartTask to owner's main handler.
 */
package sg.bigo.sdk.call.impl;

import sg.bigo.sdk.call.ip.CallService;

/**
 * 开始播放铃音
 */
class DelayedRingToneStart implements CallService.Callback {
  
  final CallApiImpl owner;
  final int sessionId;
  
  DelayedRingToneStart(CallApiImpl owner, int sessionId) {
    this.owner = owner;
    this.sessionId = sessionId;
  }
  
  @Override
  public void run() {
    if (owner.isCurrentCall(sessionId)) {
      owner.mainHandler.post(new RingToneStartTask(this));
    }
  }
}

/*
 * Callback whose run only writes a ring-tone completion line to owner's log; it changes no call
 * state.
 */
package sg.bigo.sdk.call.impl;

import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.svcapi.log.SvcLog;

class RingToneCompletionLogger implements CallService.Callback {
  
  final CallApiImpl owner;
  
  RingToneCompletionLogger(CallApiImpl owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    SvcLog.info(owner.tag, "playRingTone onCompletion.");
  }
}

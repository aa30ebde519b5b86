package sg.bigo.sdk.call.impl;

import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.svcapi.log.CallLog2;

/**
 * Callback that only logs ring tone completion under the owner's tag; it triggers no state change.
 */
class RingToneCompletionLogger implements CallService.Callback {
  
  final CallApiImpl owner;
  
  RingToneCompletionLogger(CallApiImpl owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    CallLog2.info(owner.tag, "playRingTone onCompletion.");
  }
}

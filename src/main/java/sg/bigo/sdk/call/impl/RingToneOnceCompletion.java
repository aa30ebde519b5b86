/*
 * Callback whose run only logs the tone file it was built with when that tone finishes.
 */
package sg.bigo.sdk.call.impl;

import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.svcapi.log.SvcLog;

class RingToneOnceCompletion implements CallService.Callback {
  
  final CallApiImpl owner;
  final String resFile;
  
  RingToneOnceCompletion(CallApiImpl owner, String resFile) {
    this.owner = owner;
    this.resFile = resFile;
  }
  
  @Override
  public void run() {
    SvcLog.info(owner.tag, "playRingToneOnce resFile(" + resFile + ") finish.");
  }
}

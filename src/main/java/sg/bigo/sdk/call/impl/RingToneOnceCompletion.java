package sg.bigo.sdk.call.impl;

import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.svcapi.log.CallLog2;

/**
 * Logs the end of a single ring tone play, including its file name.
 */
class RingToneOnceCompletion implements CallService.Callback {
  
  final CallApiImpl owner;
  final String resFile;
  
  RingToneOnceCompletion(CallApiImpl owner, String resFile) {
    this.owner = owner;
    this.resFile = resFile;
  }
  
  @Override
  public void run() {
    CallLog2.info(owner.tag, "playRingToneOnce resFile(" + resFile + ") finish.");
  }
}

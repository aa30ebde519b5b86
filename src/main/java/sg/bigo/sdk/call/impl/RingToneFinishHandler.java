/*
 * Ring-tone completion callback that logs, then either posts a RingToneFinishTask to owner's main
 * handler, which reports mode and reason before releasing the media SDK, or, when postToHandler is
 * false, releases the media SDK at once with no report.
 */
package sg.bigo.sdk.call.impl;

import sg.bigo.sdk.call.ip.CallService;
import sg.bigo.svcapi.log.SvcLog;

class RingToneFinishHandler implements CallService.Callback {
  
  final CallApiImpl owner;
  final boolean postToHandler;
  final int mode;
  final int reason;
  
  RingToneFinishHandler(CallApiImpl owner,
                        boolean postToHandler,
                        int mode,
                        int reason) {
    this.owner = owner;
    this.postToHandler = postToHandler;
    this.mode = mode;
    this.reason = reason;
  }
  
  @Override
  public void run() {
    SvcLog.info(owner.tag, "playRingTone onCompletion.");
    
    if (postToHandler) {
      
      owner.mainHandler.post(new RingToneFinishTask(this));
    }
    else {
      owner.callController.releaseMediaSdk();
    }
  }
}

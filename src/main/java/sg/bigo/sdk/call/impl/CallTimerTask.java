/*
 * Per-tick task for a live call: it increments owner's seconds counter, reports the count with the
 * session id, and on every 20th tick sends owner the state of its own and the peer's video.
 */
package sg.bigo.sdk.call.impl;

import java.util.TimerTask;

class CallTimerTask extends TimerTask {
  
  final CallApiImpl owner;
  
  CallTimerTask(CallApiImpl owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
    owner.callDurationSeconds++;
    owner.listener.onCancelWithCode(owner.currentCall.getSid(),
                                    owner.callDurationSeconds);
    if (owner.callDurationSeconds % 20 == 0) {
      boolean isVideoInWorking =
          !owner.currentCall.getNotifier().isMuted();
      final boolean isVideoOutWorking;
      if (owner.currentCall.getStateMachine() != null) {
        isVideoOutWorking =
            !owner.currentCall.getStateMachine()
                              .isCapturePaused();
      }
      else {
        // With no state machine, outgoing video counts as working.
        isVideoOutWorking = true;
      }
      
      owner.exchangeScreenInfo(isVideoOutWorking,
                               isVideoInWorking);
    }
  }
}

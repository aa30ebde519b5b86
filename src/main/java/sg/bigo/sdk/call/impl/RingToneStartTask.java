/*
 * Main-handler task that starts the ring tone for owner's current call, reading toneMap key 1
 * under the map's lock; startingRing is set in both branches.
 */
package sg.bigo.sdk.call.impl;

import sg.bigo.sdk.call.data.CallState;
import sg.bigo.svcapi.log.SvcLog;

class RingToneStartTask implements Runnable {
  
  final DelayedRingToneStart source;
  
  RingToneStartTask(DelayedRingToneStart source) {
    this.source = source;
  }
  
  @Override
  public void run() {
    SvcLog.info(source.owner.tag, "playRingTone onCompletion.");
    
    source.owner.startingRing = true;
    final String resFile;
    synchronized (source.owner.toneMap) {
      resFile = source.owner.toneMap.get(1);
    }
    
    // An inactive call plays the tone only when its state is not ESTABLISHED, RECONNECTING or
    // TERMINATED.
    if (!source.owner.currentCall.isActive()) {
      if (source.owner.currentCall.getState() != CallState.ESTABLISHED &&
          source.owner.currentCall.getState() != CallState.RECONNECTING &&
          source.owner.currentCall.getState() != CallState.TERMINATED) {
        // 没有接听、取消...继续响铃
        source.owner.currentCall.getNotifier().playTone(resFile, null, true);
      }
    }
    else {
      // An active call first stops the tone and clears the cache, then plays it again only if
      // firstVoiceReceived is still false.
      source.owner.currentCall.getNotifier().stopTone();
      source.owner.currentCall.getNotifier().clearCache();
      
      if (!source.owner.firstVoiceReceived) {
        source.owner.currentCall.getNotifier().playTone(resFile, null, true);
      }
      
      source.owner.startingRing = true;
    }
  }
}

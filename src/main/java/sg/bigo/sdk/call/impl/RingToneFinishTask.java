/*
 * Posted by RingToneFinishHandler; reports its mode and reason through onStatus, then releases the
 * media SDK.
 */
package sg.bigo.sdk.call.impl;

class RingToneFinishTask implements Runnable {
  
  final RingToneFinishHandler source;
  
  RingToneFinishTask(RingToneFinishHandler source) {
    this.source = source;
  }
  
  @Override
  public void run() {
    source.owner.listener.onStatus(source.mode, source.reason);
    source.owner.callController.releaseMediaSdk();
  }
}

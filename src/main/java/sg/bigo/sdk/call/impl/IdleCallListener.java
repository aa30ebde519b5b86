/*
 * PSTN call listener with empty dial-started and dial-failed callbacks, so both reports are
 * dropped; it only keeps a reference to owner.
 */
package sg.bigo.sdk.call.impl;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.pstn.PstnCallManager;

class IdleCallListener implements PstnCallManager.CallListener {
  
  final CallApiImpl owner;
  
  IdleCallListener(CallApiImpl owner) {
    this.owner = owner;
  }
  
  @Override
  public void onDialStarted(String pstnid, CallParams params) {
  }
  
  @Override
  public void onDialFailed(String pstnid, int err) {
  }
}

/*
 * PSTN call listener whose dial-started and dial-failed callbacks have empty bodies;
 * CallModeQueryCallback passes one to startPstn2PstnCall.
 */
package sg.bigo.sdk.call.impl;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.pstn.PstnCallManager;

class IdleCallEventListener implements PstnCallManager.CallListener {
  
  final CallApiImpl owner;
  
  IdleCallEventListener(CallApiImpl owner) {
    this.owner = owner;
  }
  
  @Override
  public void onDialStarted(String callId, CallParams params) {
  }
  
  @Override
  public void onDialFailed(String pstnid, int err) {
  }
}

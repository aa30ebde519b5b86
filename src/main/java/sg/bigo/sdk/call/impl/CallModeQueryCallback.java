/*
 * Applies the server's answer to an outgoing call-mode query and starts the call it picks. When no
 * call is live, onResult stores the policy fields in owner.pendingCall and reports the first mode
 * through onCallDetails. For modes 1 and 2 it opens an IP session via owner.callController and
 * installs it as owner.currentCall with a fresh CallInfoHolder; modes 3 and 4 go to
 * owner.pstnManager.
 */
package sg.bigo.sdk.call.impl;

import android.os.SystemClock;

import java.util.HashMap;

import sg.bigo.sdk.call.CallSelector;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallState;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.ip.ICallSession;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.DeviceInfoUtils;

class CallModeQueryCallback implements CallSelector.CallSelectorListener {
  
  final CallApiImpl owner;
  final int callMode;
  
  final CallParams params;
  
  CallModeQueryCallback(CallApiImpl owner,
                        int callMode,
                        CallParams params) {
    this.owner = owner;
    this.callMode = callMode;
    this.params = params;
  }
  
  @Override
  public void onResult(CallParams result) {
    // The answer applies only when no call exists or the current one has TERMINATED; if a call is
    // already under way, this answer is stale and is only logged.
    if ((owner.currentCall == null ||
         owner.currentCall.getState() == CallState.TERMINATED)) {
      
      // pendingCall is filled before the mode checks, so it holds this answer's block message,
      // reason and alloc result even when no call starts.
      owner.pendingCall.blockMsg = result.mBlockMsg;
      owner.pendingCall.reason = result.mReason;
      owner.pendingCall.allocRes = result.mVipTrialAllocRes;
      owner.pendingCall.incomingPhones.addAll(result.mYYMeetLinePhones);
      SvcLog.info(owner.tag,
                    "getCallout onCallModeQueryResult mCallPolicyInfo = " + owner.pendingCall.toString());
      
      result.mQueryResTs = SystemClock.elapsedRealtime();
      if (result.mCallModeQuence.size() == 0) {
        SvcLog.info(owner.tag,
                      "getCallout onCallModeQueryResult params.mCallModeQuence.size() == 0");
        
        owner.listener.onCallDetails(callMode,
                                     callMode,
                                     0,
                                     result.mReason);
      }
      else if (result.mCallModeQuence.get(0) == 1 && result.mCallUidUser.size() == 0) {
        SvcLog.info(owner.tag,
                      "getCallout onCallModeQueryResult params.mCallUidUser.size() == 0");
        
        owner.listener.onCallDetails(callMode,
                                     callMode,
                                     0,
                                     result.mReason);
      }
      else {
        // Only the first mode is used; for example, a sequence [2, 3] sets mode 2 and opens an IP
        // session, and mode 3 is never tried here.
        result.mCurCallMode = result.mCallModeQuence.get(0);
        SvcLog.info(owner.tag,
                      "getCallout onCallModeQueryResult params.mCurCallMode = " + result.mCurCallMode);
        
        // The mode is reported before the session is opened, so the listener hears it even if
        // makeOutgoingCall returns null.
        owner.listener.onCallDetails(callMode,
                                     callMode,
                                     result.mCurCallMode,
                                     result.mReason);
        
        // modes 1 and 2 start a session through the call controller
        if (result.mCurCallMode == 1 ||
            result.mCurCallMode == 2) {
          
          // Caller-side request fields are copied onto the server's answer so the session receives
          // one CallParams that holds both.
          result.mCallerLinkdRtt = params.mCallerLinkdRtt;
          result.mVipTrialReqMode = params.mVipTrialReqMode;
          result.mCallServiceId = params.mCallServiceId;
          
          result.mCallerLongtitude = params.mCallerLongtitude;
          result.mCallerLatitude = params.mCallerLatitude;
          result.mUseMonthFee = params.mUseMonthFee;
          result.mCallerSwitchToPrivateLine = params.mCallerSwitchToPrivateLine;
          result.mEnableAutoSwitchCallMode = params.mEnableAutoSwitchCallMode;
          
          result.mCallerHasSimCard = params.mCallerHasSimCard;
          result.mCallerHasMicPermission = params.mCallerHasMicPermission;
          result.mCallerIsAirPlaneMode = params.mCallerIsAirPlaneMode;
          
          // VIP is only ever set to true here, from either the request flag or the alloc result.
          if (params.mIsVip ||
              DeviceInfoUtils.isVipUser(result.mVipTrialAllocRes)) {
            result.mIsVip = true;
          }
          
          result.mPstn2Pstn3RDJindouKey = params.mPstn2Pstn3RDJindouKey;
          result.mPstn2Pstn3RDJindouValue = params.mPstn2Pstn3RDJindouValue;
          
          ICallSession signal = owner.callController.makeOutgoingCall(
              callMode,
              new HashMap<String, Object>(),
              "".getBytes(),
              result,
              CallType.AUDIO_VIDEO,
              CallType.AUDIO_ONLY);
          
          // A null session leaves owner's current call, state and info holder untouched.
          if (signal != null) {
            // Old state is reset before the new session is installed, and owner becomes the
            // session's event listener.
            owner.resetCallState();
            owner.currentCall = signal;
            owner.currentCall.setEventListener(owner);
            
            owner.sessionInfo = new CallInfoHolder();
            owner.sessionInfo.callMode = callMode;
            owner.sessionInfo.calleeUid = result.mCalleeUid;
            owner.sessionInfo.calleeAccount = result.mCalleeAccount;
            
            // The wait is mCallWaitTs when positive, else owner.sdkVersion for mode 1 or
            // owner.clientType for mode 2; for example, mode 2 with mCallWaitTs 0 and clientType
            // 30 gives 30. A non-positive owner value keeps the wait at 0 even when mCallWaitTs is
            // positive.
            int alertingWaitTs = 0;
            if (result.mCurCallMode == 1 &&
                owner.sdkVersion > 0) {
              if (result.mCallWaitTs > 0) {
                alertingWaitTs = result.mCallWaitTs;
              }
              else {
                alertingWaitTs = owner.sdkVersion;
              }
            }
            else if (result.mCurCallMode == 2 &&
                     owner.clientType > 0) {
              if (result.mCallWaitTs > 0) {
                alertingWaitTs = result.mCallWaitTs;
              }
              else {
                alertingWaitTs = owner.clientType;
              }
            }
            
            SvcLog.info(owner.tag,
                          "getCallout onCallModeQueryResult alertingWaitTs("
                          + alertingWaitTs + ") mCallWaitTs("
                          + result.mCallWaitTs + ")");
            
            if (alertingWaitTs > 0) {
              owner.callController.startPeerOfflineMonitor(signal.getSid(), alertingWaitTs);
            }
          }
        }
        // modes 3 and 4 go through the PSTN manager
        else if (result.mCurCallMode == 3 ||
                 result.mCurCallMode == 4) {
          
          // Without a PSTN manager nothing starts beyond the warning, though onCallDetails has
          // already reported the mode.
          if (owner.pstnManager != null) {
            owner.pstnManager.startPstn2PstnCall(
                result.mCurCallMode,
                callMode,
                CallUtils.formatUnsignedPair(result.mCallerUid, callMode),
                result,
                new IdleCallEventListener(owner));
          }
          else {
            SvcLog.warn(owner.tag,
                          "sorry, you must enable Pstn2Pstn first.");
          }
        }
      }
    }
    else {
      SvcLog.info(owner.tag,
                    "getCallout onCallModeQueryResult but has started a " +
                    "new call, so return.");
    }
  }
  
  @Override
  public void onError(int err) {
    // Writes the error into the request params and reports type 0 with the error as extra; unlike
    // onResult, it does not check for a live call.
    params.mReason = err;
    owner.listener.onCallDetails(callMode,
                                 callMode,
                                 0,
                                 err);
  }
}

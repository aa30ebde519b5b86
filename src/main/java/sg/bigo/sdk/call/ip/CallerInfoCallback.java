/*
 * Handles the reply to a caller phone-number lookup for one incoming call, identified by callerUid
 * and segId, and checks the manager's current session before using the number.
 */
package sg.bigo.sdk.call.ip;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.log.SvcLog;

class CallerInfoCallback implements IpCallManager.ResultCallback {
    final CallSignalHandler handler;
    final int callerUid;
    final int segId;

    CallerInfoCallback(CallSignalHandler channelHandler, int callerUid, int segId) {
        this.handler = channelHandler;
        this.callerUid = callerUid;
        this.segId = segId;
    }

    @Override
    public void onResult(int resCode, String phoneNumber) {
        SvcLog.info("sdk-call", "fetchCallerUserInfoIfNeed return callerUid:" + CallUtils.toUnsignedLong(this.callerUid));
        CallSession newSession = this.handler.callSession.callManager.getCallSession();
        // If this handler's own session is current but already in state 10, the number is ignored
        // and the call is stopped locally with 5632.
        if (newSession != null && this.handler.callSession == newSession && newSession.getState() == 10) {
            newSession.stopCallLocal(5632, false);
        } else if (newSession != null && newSession.getState() != 10 && newSession.getState() != 1 && newSession.getRemoteSid() == this.segId) {
            // A null or empty number ends the call with 11520 instead of reporting it.
            if (TextUtils.isEmpty(phoneNumber)) {
                this.handler.callSession.stopCallLocal(11520, false);
                return;
            }
            CallSessionInfo sessionInfo = this.handler.callSession.callInfo;
            JSONObject extrasJson = new JSONObject();
            try {
                // The number is stored with a leading plus, so 123 becomes {"number":"+123"}; a
                // failed put is only logged and the object is stored anyway.
                extrasJson.put("number", "+" + phoneNumber);
            } catch (JSONException e) {
                SvcLog.info("sdk-call", "compose extras failed", e);
            }
            sessionInfo.callerExtras = extrasJson.toString().getBytes();
            SvcLog.info("sdk-call", "fetchCallerUserInfoIfNeed mCallerExtras:" + phoneNumber);
            // The arrival is reported only in state 8; in other states the extras are just kept on
            // the session info.
            if (this.handler.callSession.getState() == 8) {
                this.handler.callSession.callManager.onCallArrived(sessionInfo.targetUid, sessionInfo);
            }
        }
    }
}

/*
 * Runs on the call activity when the call mode changes, and callType picks the action. Types 1 and
 * 2 enter the mode, unless the sequences match while the phone is not idle; then the call is hung
 * up and the activity finishes. Type 0 handles a failed call or a suggested mode, and types 3 and
 * 4 reset the mode and refresh the UI. Before any of this, VIP state is refreshed when the user is
 * VIP or a VIP trial is active.
 */
package com.yy.iheima.chat.call;

import com.yy.iheima.PhoneStateMonitor;
import com.yy.iheima.callback.ResultCallback;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.CallUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;

import java.util.HashMap;
import java.util.Map;

class CallModeChangeTask implements Runnable {
    final P2pCallActivity activity;
    final int reasonCode;
    final int callSeq;
    final int curSeq;
    final int callType;

    /**
     * The arguments come as type, call sequence, current sequence, reason code, which is not the
     * order the fields are declared in.
     */
    CallModeChangeTask(P2pCallActivity a, int t, int s1, int s2, int r) {
        activity = a;
        callType = t;
        callSeq = s1;
        curSeq = s2;
        reasonCode = r;
    }

    @Override
    public void run() {
        if (CallUtils.isVipUser2() || 
                (FileUtil2.isVipTrialActive(activity.callParams.mParamConfigs.mVipTrialAllocRes))) {
            activity.updateVipState();
        }
        switch (callType) {
        case 1:
        case 2:
            if ((callSeq != curSeq) || PhoneStateMonitor.getInstance().isIdle()) {
                // Type 2 sets callMode to 1 first, while type 1 enters whatever mode is current.
                if (callType == 2) {
                    activity.callMode = 1;
                }
                activity.enterCallMode(activity.callMode, false);
            } else {
                BaseLogger.info("P2pCallActivity", "onCallModeChange but local system call busy.");
                Map<String, String> extra = new HashMap<String, String>();
                extra.put("extra_key_boolean_busy_for_local_system_call", String.valueOf(true));

                // The activity stops listening before the hangup and the call-end notice. Then a
                // result with code -3 is posted for the callee phone and the activity finishes.
                activity.callManager.removeListener(activity);
                activity.callManager.hangupWithExtra(extra);
                activity.callManager.notifyCallEnd();
                CallUtil.postCallResult(CallUtil.getCallStatusListener(activity, true),
                        activity.callParams.mCalleePhone, -3, "", false);
                activity.finish();
            }
            break;
        case 0: {
            if (activity.currentCallSeq != callSeq || callSeq != curSeq) {
                // In this branch a suggestion is checked only when callSeq equals curSeq, so it is
                // the activity's own sequence that differs, and callSeq must match a suggested
                // sequence. suggestSeq gives type 0 and altSuggestSeq gives type 1; if both match,
                // suggestSeq wins.
                if (callSeq == curSeq &&
                        (activity.suggestSeq == callSeq || activity.altSuggestSeq == callSeq)) {
                    boolean isSecondary = (activity.suggestSeq == callSeq) ? false : true;
                    String suggestion = activity.callManager.getCallSessionId();
                    BaseLogger.error("P2pCallActivity",
                            "onCallModeChange type(" + (isSecondary ? 1 : 0) + ") reason(" + reasonCode
                                    + ") suggest(" + suggestion + ")");
                    boolean isSuggestionAccepted = activity.checkCallModeSuggest(
                            reasonCode, suggestion, activity.callParams.mCalleePhone,
                            (byte) (isSecondary ? 1 : 0), false);
                    if (isSuggestionAccepted) {
                        activity.onCallModeSuggestAccepted();
                    }
                }
            } else if (reasonCode == 1030) {
                activity.callParams.mCurCallMode = -1;
                activity.uiHandler.post(activity.callModeFailTask);
                activity.uiHandler.postDelayed(activity.callModeFailDelayedTask, 3500);
                return;
            } else {
                // Any other reason posts a result. With no network or no link connection the code
                // is -2, reason 405 goes to the forbidden-call handler, and otherwise the reason
                // is mapped to a local code and sent with the block message and the trial grant.
                int callResByCode = CallUtils.toLocalResCode(reasonCode);
                boolean trialRes = FileUtil2.isVipTrialGranted(activity.callParams.mParamConfigs.mVipTrialAllocRes);
                ResultCallback callListener = CallUtil.getCallStatusListener(activity, true);
                if (!FileUtil2.isNetworkAvailable(activity) || !LinkdHelper.isConnected()) {
                    CallUtil.postCallResult(callListener, activity.callParams.mCalleePhone, -2, null, false);
                } else if (reasonCode == 405) {
                    activity.handleForbiddenCall();
                } else {
                    CallUtil.postCallResult(callListener, activity.callParams.mCalleePhone, callResByCode,
                            activity.callParams.mParamConfigs.mBlockMsg, trialRes);
                }
            }
            return;
        }
        case 3:
        case 4:
            // Mode 0 is set before the trial allocation is applied again, and the mode, video and
            // control UI refreshes come last.
            activity.resetCallMode(0);
            activity.applyVipTrialAlloc(
                    activity.callParams.mParamConfigs.mVipTrialAllocRes);
            activity.refreshCallModeUi();
            activity.refreshVideoUi();
            activity.refreshControlButtons();
            break;
        }
    }
}

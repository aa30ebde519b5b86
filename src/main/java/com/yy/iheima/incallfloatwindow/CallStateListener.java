/*
 * Turns call-engine callbacks into float-window updates for the owning InCallFloatService. Each
 * handler writes service.floatMode first and then posts a runnable to service.handler, so the
 * runnable reads the mode set just before it. The handler logged as onCallEnd sets mode 3. The one
 * logged as onCallEstablished sets 1, and the one logged as onCallShowDuring sets 2 before posting
 * its runnable after a delay.
 */
package com.yy.iheima.incallfloatwindow;

import android.content.Context;

import com.yy.iheima.chat.call.CallListenerBase;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class CallStateListener extends CallListenerBase {
    final InCallFloatService service;

    /**
     * Delay in milliseconds applied to the next TimerUpdateRunnable post. Each setCallState call
     * overwrites it with 300 or 0.
     */
    int duringDelay = 0;

    CallStateListener(InCallFloatService service) {
        this.service = service;
    }

    @Override
    public void updateNetworkQuality(int seq, int callId, int state, int videoState) {
        // Any state other than 1 or 2 is handled as a call end, the same as an explicit setProximityLock
        // callback.
        if (state != 1 && state != 2) {
            setProximityLock(true);
        }
    }

    /**
     * Acts as the call-end handler. The is3G argument is never read; the end reason and direction
     * are read from P2pCallManager.
     */
    @Override
    public void setProximityLock(boolean is3G) {
        Context ctx = service.getApplicationContext();

        int endReason = P2pCallManager.getInstance(ctx).getCallReasonCode();
        int callDir = P2pCallManager.getInstance(ctx).getCallDirection();
        BaseLogger.debug(
                InCallFloatService.TAG, "onCallEnd() endReason = " + endReason
                        + " callDirection=" + callDir);

        service.floatMode = 3;
        // A hidden float is removed at once with no tip. A visible one gets an end tip, which is
        // shown on the handler thread.
        if (!InCallFloatManager.isVisible()) {
            service.removeFloat();
        } else {
            String tip;
            // The checks run in order, so the first match wins. Reason 1 gives hangup, and reason
            // 7 or a rejected call gives refused. Reason 4 gives no answer, and 3, 11, 12 or 13
            // give signal interrupt; anything else falls back to hangup. For example, reason 4 on
            // a call that isCallRejected reports shows refused, not no answer.
            if (endReason == 1) {
                tip = service.getResources().getString(R.string.incall_float_hangup);
            } else if (endReason == 7
                    || P2pCallManager.getInstance(ctx).isCallRejected()) {
                tip = service.getResources().getString(R.string.incall_float_refused);
            } else if (endReason == 4) {
                tip = service.getResources().getString(R.string.incall_float_no_answer);
            } else if (endReason == 11
                    || endReason == 12
                    || endReason == 13
                    || endReason == 3) {
                tip = service.getResources().getString(R.string.incall_float_signal_interrupt);
            } else {
                tip = service.getResources().getString(R.string.incall_float_hangup);
            }
            service.handler.post(new EndReasonRunnable(this, tip));
        }
    }

    @Override
    public void showSpeakerState(boolean videoCall) {
        BaseLogger.debug(InCallFloatService.TAG, "onCallEstablished() hasVideo=" + videoCall);
        service.floatMode = 1;
        service.handler.post(new FadeOutThenAttachRunnable(this));
    }

    @Override
    public void setCallState(int during) {
        BaseLogger.debug(
                InCallFloatService.TAG, "onCallShowDuring() during=" + during + "call state="
                        + service.floatMode);
        // Only during == 1 waits 300 ms. Every other value runs the update with no delay.
        if (during == 1) {
            duringDelay = 300;
        } else {
            duringDelay = 0;
        }
        service.floatMode = 2;
        service.handler.postDelayed(new TimerUpdateRunnable(this, during), duringDelay);
    }
}

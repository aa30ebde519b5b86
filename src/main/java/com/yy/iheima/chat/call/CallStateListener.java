/*
 * Watches system telephony state from the phone-state monitor. When the phone rings while the call
 * mode is 3 or 4, it sets the activity's system-ringing flag once and refreshes the shown guest
 * name from the incoming number.
 */
package com.yy.iheima.chat.call;

import android.telephony.TelephonyManager;

import com.yy.iheima.PhoneStateMonitor;
import com.yy.sdk.util.BaseLogger;

class CallStateListener implements PhoneStateMonitor.CallStateListener {
    final P2pCallActivity activity;

    CallStateListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // The flag is never cleared in this code, so only the first RINGING event acts.
                // PhoneStateReceiver checks and sets the same flag, so whichever of the two sees
                // the ringing first handles it.
                if (!activity.systemCallRinging) {
                    if (activity.callParams.mCurCallMode == 3
                            || activity.callParams.mCurCallMode == 4) {
                        activity.systemCallRinging = true;
                        BaseLogger.debug("P2pCallActivity",
                                "onCallStateChanged call2:" + state);
                        activity.updateGuestName(incomingNumber);
                    }
                }
                break;
            // Idle and off-hook states are ignored.
            default:
                break;
        }
    }
}

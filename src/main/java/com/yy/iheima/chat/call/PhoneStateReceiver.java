/*
 * Broadcast counterpart of CallStateListener. On a phone-state-changed broadcast while the call
 * mode is 3 or 4, a RINGING state sets the shared system-ringing flag once and updates the shown
 * name from the incoming number.
 */
package com.yy.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.yy.sdk.util.BaseLogger;

class PhoneStateReceiver extends BroadcastReceiver {
    final P2pCallActivity activity;

    PhoneStateReceiver(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action and the call mode are checked before any extras are read, so broadcasts in
        // other modes are ignored entirely.
        if (intent != null
                && intent.getAction().equals(
                TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                && (activity.callParams.mCurCallMode == 3
                || activity.callParams.mCurCallMode == 4)) {
            String state = intent.getStringExtra("state");
            String incomingNum = intent.getStringExtra("incoming_number");
            // Only the RINGING state acts; idle and off-hook broadcasts pass through with no
            // effect.
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                if (!activity.systemCallRinging) {
                    activity.systemCallRinging = true;
                    BaseLogger.debug(
                            "P2pCallActivity",
                            "onCallStateChanged :call state broadcast Receive execute +"
                                    + incomingNum);
                    // The incoming number is passed on as read from the extra; no check is made
                    // here that it is present.
                    activity.updateGuestName(incomingNum);
                }
            }
        }
    }
}

/*
 * Tracks the second of two phone call states held by PhoneStateMonitor and forwards a change only
 * when the higher of the two states changes.
 */
package sg.bigo.sdk.call;

import android.telephony.PhoneStateListener;

import sg.bigo.svcapi.log.SvcLog;

class PhoneStateWatcher extends PhoneStateListener {
    final PhoneStateMonitor owner;

    PhoneStateWatcher(PhoneStateMonitor owner) {
        this.owner = owner;
    }

    @Override public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        SvcLog.info("PhoneStateListener", "call2 state changed state=" + state);
        int maxCallState = Math.max(owner.primaryCallState, owner.secondaryCallState);
        owner.secondaryCallState = state;
        // For example, with the primary at 2 and this state going from 0 to 1, the maximum stays 2
        // and nothing is dispatched.
        int newMaxCallState = Math.max(owner.primaryCallState, owner.secondaryCallState);

        // only report when the higher of the two tracked states changes
        if (newMaxCallState != maxCallState) {
            owner.dispatchCallState(newMaxCallState, incomingNumber);
        }
    }
}

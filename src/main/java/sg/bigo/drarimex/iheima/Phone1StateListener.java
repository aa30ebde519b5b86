/*
 * Handles call-state callbacks for the primary slot. It stores the new primary state and forwards
 * to the monitor only when the larger of the two slot states changes; for example, with the
 * secondary slot at 2, the primary going from 0 to 1 leaves the maximum at 2 and sends nothing.
 */
package sg.bigo.drarimex.iheima;

import android.telephony.PhoneStateListener;

import sg.bigo.drarimex.sdk.util.AppLog;

class Phone1StateListener extends PhoneStateListener {
    final CallStateMonitor monitor;

    Phone1StateListener(CallStateMonitor callStateMonitor) {
        this.monitor = callStateMonitor;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        AppLog.info("YYPhoneStateListener", "call1 state changed state=" + state);
        // The maximum works as a combined state because idle 0 < ringing 1 < off-hook 2.
        int oldState = Math.max(this.monitor.primaryCallState, this.monitor.secondaryCallState);
        this.monitor.primaryCallState = state;
        int newState = Math.max(this.monitor.primaryCallState, this.monitor.secondaryCallState);
        if (newState != oldState) {
            this.monitor.notifyCallStateChanged(newState, incomingNumber);
        }
    }
}

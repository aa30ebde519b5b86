/*
 * Mirrors the primary listener for the second slot. It writes secondaryCallState and forwards the
 * maximum of both slot states only when that maximum changes; for example, with the primary slot
 * at 0, the secondary going from 2 to 0 drops the maximum to 0 and reports idle.
 */
package sg.bigo.drarimex.iheima;

import android.telephony.PhoneStateListener;

import sg.bigo.drarimex.sdk.util.AppLog;

class Phone2StateListener extends PhoneStateListener {
    final CallStateMonitor monitor;

    Phone2StateListener(CallStateMonitor callStateMonitor) {
        this.monitor = callStateMonitor;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        AppLog.info("YYPhoneStateListener", "call2 state changed state=" + state);
        int oldState = Math.max(this.monitor.primaryCallState, this.monitor.secondaryCallState);
        this.monitor.secondaryCallState = state;
        // Reads primaryCallState as last written by the other listener; both listeners share the
        // monitor's fields without locking.
        int newState = Math.max(this.monitor.primaryCallState, this.monitor.secondaryCallState);
        if (newState != oldState) {
            this.monitor.notifyCallStateChanged(newState, incomingNumber);
        }
    }
}

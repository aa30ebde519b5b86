/*
 * Watches the first SIM's call state and tells the monitor only when the combined state of both
 * SIMs changes.
 */
package sg.bigo.sdk.call;

import android.telephony.PhoneStateListener;

import sg.bigo.svcapi.log.SvcLog;

/**
 * Tracks the phone1 call state and dispatches the combined state when it changes.
 */
class CallStateListener extends PhoneStateListener {

    /**
     * Monitor whose two call-state fields are read and written here.
     */
    final PhoneStateMonitor monitor;

    CallStateListener(PhoneStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCallStateChanged(int state, String need_rawExtra) {
        super.onCallStateChanged(state, need_rawExtra);
        SvcLog.info("PhoneStateListener", "call1 state changed state=" + state);
        // Combined state is the larger of the two SIM states; with TelephonyManager's IDLE 0,
        // RINGING 1 and OFFHOOK 2, an off-hook call on either SIM makes the whole phone off-hook.
        int oldState = Math.max(monitor.primaryCallState, monitor.secondaryCallState);
        monitor.primaryCallState = state;
        int newState = Math.max(monitor.primaryCallState, monitor.secondaryCallState);
        // With primary RINGING (1) and secondary OFFHOOK (2), primary turning IDLE keeps the
        // maximum at 2, so no dispatch happens.
        if (newState != oldState) monitor.dispatchCallState(newState, need_rawExtra);
    }
}

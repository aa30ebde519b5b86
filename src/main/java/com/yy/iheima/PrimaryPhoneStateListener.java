/*
 * Feeds the first SIM's call-state changes into PhoneStateMonitor and notifies listeners only when
 * the combined state of both SIMs changes.
 */
package com.yy.iheima;

import android.telephony.PhoneStateListener;

import com.yy.sdk.util.SdkLog;

class PrimaryPhoneStateListener extends PhoneStateListener {
	final PhoneStateMonitor monitor;
	
	PrimaryPhoneStateListener(PhoneStateMonitor pm){
		super();
		monitor = pm;
	}

	@Override
	public void onCallStateChanged(int state, String phoneNumber) {
		super.onCallStateChanged(state, phoneNumber);
		SdkLog.info("YYPhoneStateListener", "call1 state changed state=" + state);
		// support dual sim, it is not idle if either sim is not idle
		int oldState = Math.max(monitor.primaryState, monitor.secondaryState);
		monitor.primaryState = state;
		int newState = Math.max(monitor.primaryState, monitor.secondaryState);
		// Example: with the secondary OFFHOOK (2), the primary moving from IDLE to RINGING keeps
		// the maximum at 2, so no notification is sent.
		if (newState != oldState) {
			monitor.notifyCallStateChanged(newState, phoneNumber);
		}
	}

}

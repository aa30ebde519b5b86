/*
 * Mirrors PrimaryPhoneStateListener for the second SIM by writing secondaryState; startListening
 * can register this one instance on two telephony objects, and both then feed the same field.
 */
package com.yy.iheima;

import android.telephony.PhoneStateListener;

import com.yy.sdk.util.SdkLog;

class SecondaryPhoneStateListener extends PhoneStateListener {
	final PhoneStateMonitor monitor;

	SecondaryPhoneStateListener(PhoneStateMonitor m){
		super();
		monitor = m;
	}
	
	@Override
	public void onCallStateChanged(int state, String phoneNumber) {
		super.onCallStateChanged(state, phoneNumber);
		SdkLog.info("YYPhoneStateListener", "call2 state changed state=" + state);
		// support dual sim, it is not idle if either sim is not idle
		int oldState = Math.max(monitor.primaryState, monitor.secondaryState);
		monitor.secondaryState = state;
		int newState = Math.max(monitor.primaryState, monitor.secondaryState);
		// Example: with the primary IDLE, the secondary moving from RINGING to OFFHOOK raises the
		// maximum from 1 to 2 and notifies with OFFHOOK.
		if (newState != oldState) {
			monitor.notifyCallStateChanged(newState, phoneNumber);
		}
	}

}

/*
 * Watches system phone-state broadcasts while a call is active. On ringing or off-hook it
 * refreshes a visible float. When the phone returns to idle it shows the float again. Both paths
 * act only when P2pCallManager reports hasCallApi.
 */
package com.yy.iheima.incallfloatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.yy.iheima.chat.call.P2pCallManager;

class PhoneStateReceiver extends BroadcastReceiver {
    final InCallFloatService service;

    PhoneStateReceiver(InCallFloatService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            String phoneState = intent.getStringExtra("state");
            P2pCallManager callManager = P2pCallManager.getInstance(service.getApplicationContext());
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)
                    || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                // Refresh runs only while the service is running and the float is already visible;
                // otherwise nothing happens.
                if (service.running) {
                    if (callManager.hasCallApi() && InCallFloatManager.isVisible()) {
                        service.refreshFloat();
                    }
                }

            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                // On idle, service.running is not checked. A float that is already visible is left
                // untouched, and only a hidden one is shown.
                if (callManager.hasCallApi()) {
                    boolean mVisible = InCallFloatManager.isVisible();
                    if (!mVisible) {
                        service.showFloat();
                    }
                }
            }
        }
    }
}

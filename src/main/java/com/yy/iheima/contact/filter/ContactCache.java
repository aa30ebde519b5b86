package com.yy.iheima.contact.filter;

import android.telephony.TelephonyManager;

import com.yy.iheima.PhoneStateMonitor;

/**
 * Follows the phone's call state after a normal call was dialled from the pad: while the call is
 * on the helper counts as dialing, and when it ends the typed number is cleared.
 */
final class ContactCache implements PhoneStateMonitor.CallStateListener {
    final FilterContactHelper helper;

    ContactCache(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStateChanged(int state, String phoneNum) {
        if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            helper.isDialing = true;
        } else if (state == TelephonyManager.CALL_STATE_IDLE && helper.isDialing) {
            helper.isDialing = false;
            if (helper.t9Panel != null) {
                helper.t9Panel.clearInput();
            }
        }
    }
}

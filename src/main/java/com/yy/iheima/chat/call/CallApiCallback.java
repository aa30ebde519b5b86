package com.yy.iheima.chat.call;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;

import sg.bigo.sdk.call.CallMetrics;

/**
 * The signed-in account as the call SDK reads it: the uid (getState), the phone number
 * (getTimestamp) and the app id (getType). Each answers 0 while the service is unbound.
 */
class CallApiCallback implements CallMetrics {
    final P2pCallManager manager;

    CallApiCallback(P2pCallManager manager) {
        this.manager = manager;
    }

    @Override
    public int getState() {
        try {
            return ConfigOutlet.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public long getTimestamp() {
        try {
            String phone = ConfigOutlet.getPhoneNumber();
            // Only the digits are kept: "+1 (555) 010-2030" becomes 15550102030. No digits at all,
            // or more than a long holds, throws NumberFormatException and the method returns 0.
            return phone == null || phone.isEmpty() ? 0L : Long.parseLong(phone.replaceAll("[^0-9]", ""));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    @Override
    public int getType() {
        try {
            return ConfigOutlet.getFlags();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}

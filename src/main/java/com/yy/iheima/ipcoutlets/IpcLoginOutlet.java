package com.yy.iheima.ipcoutlets;

import com.yy.sdk.service.ServiceCallback2;

/** The sign-in screens' log-in calls on the service: with the saved session, or with a pin code. */
public final class IpcLoginOutlet {

    private IpcLoginOutlet() {
    }

    /** Logs in the account of the phone with the session the service keeps (no password). */
    public static void login(String phone, ServiceCallback2 callback) {
        // No pin code is sent. The phone goes as text here, while the pin-code log-in sends it as
        // a number.
        ServiceClient.sendStringRequest(phone, null, callback);
    }

    /** Logs in with the SMS pin code; rebind moves the account to this phone. */
    public static void loginWithPinCode(long phone, byte[] pinCode, boolean rebind, ServiceCallback2 callback) {
        ServiceClient.sendBytesRequest(phone, pinCode, rebind, callback);
    }
}

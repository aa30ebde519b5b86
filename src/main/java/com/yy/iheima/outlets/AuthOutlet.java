package com.yy.iheima.outlets;

import com.yy.sdk.lbs.PinCheckCallback;
import com.yy.sdk.service.PhoneBindCallback;

/** The sign-in screens' pin code calls: asking for an SMS pin code and checking the one typed. */
public final class AuthOutlet {
    /** The request type of a sign-in pin code, as the other sign-in screens send it. */
    private static final int PIN_TYPE_LOGIN = 1;

    private AuthOutlet() {
    }

    /** Asks the server to send a pin code to the phone; the answer reaches callback. */
    public static void getPinCode(long phone, PhoneBindCallback callback) throws YYServiceUnboundException {
        // Throws while the service is unbound; then no pin is asked for and callback is never
        // called.
        LbsOutlet.getPin(phone, PIN_TYPE_LOGIN, callback);
    }

    /** Checks the pin code typed for the phone; callback hears the temporary cookie and salt. */
    public static void verifyPinCode(long phone, int pinCode, PinCheckCallback callback)
            throws YYServiceUnboundException {
        // Throws while unbound, and callback is not called. The cookie and salt come only through
        // callback.
        LbsOutlet.checkPin(phone, pinCode, callback);
    }
}

package com.yy.iheima.outlets;

import com.yy.iheima.login.Callback;
import com.yy.iheima.login.PinCodeVerifyListener;
import com.yy.sdk.lbs.PinCallback;
import com.yy.sdk.lbs.PinCheckCallback;
import com.yy.sdk.service.PhoneBindCallback;

/**
 * The sign-up screens' pin code calls: an SMS pin code or a voice call reading it out for the
 * phone to sign up, and the check of the code typed. Every answer reaches the caller on the main
 * thread.
 */
public final class SignupOutlet {
    /** The reason of a check answered "the phone has an account already". */
    private static final int RES_CONFLICT = 409;
    /** The result code the sign-up screens take for "the phone has an account already". */
    private static final int RES_REGISTERED = 517;

    private SignupOutlet() {
    }

    /**
     * Asks the server to send a pin code of the given type (1: sign-up) by SMS; callback hears the
     * code's length or expiry the server gave, or the failure code.
     */
    public static void requestPinCode(long phone, int type, final Callback<Integer> callback)
            throws YYServiceUnboundException {
        LbsOutlet.getPin(phone, type, new PhoneBindCallback() {
            @Override
            public void onSuccess(String smsTemplate, int value) {
                // The SMS template is dropped; only the value reaches the caller.
                callback.onSucceed(value);
            }

            @Override
            public void onFailed(int reason) {
                callback.onFail(reason);
            }
        });
    }

    /** Asks the server to call the phone and read the pin code out; callback hears the phone. */
    public static void requestVoicePinCode(long phone, final Callback<Long> callback)
            throws YYServiceUnboundException {
        LbsOutlet.queryLbs(phone, new PinCallback() {
            @Override
            public void onSuccess(long calledPhone, String pinCode) {
                // The pin code in the answer is not passed on; the caller hears only the phone
                // that was called.
                callback.onSucceed(calledPhone);
            }

            @Override
            public void onFailed(int reason) {
                callback.onFail(reason);
            }
        });
    }

    /**
     * Checks the pin code typed for the phone. A passed check is answered with result 0 and the
     * temporary cookie; a phone that has an account already with 517 and the cookie to log in
     * with; any other failure with its reason.
     */
    public static void checkPinCode(long phone, int pinCode, final PinCodeVerifyListener listener)
            throws YYServiceUnboundException {
        LbsOutlet.checkPin(phone, pinCode, new PinCheckCallback() {
            @Override
            public void onSuccess(byte[] tempCookie, byte[] tempSalt) {
                // The salt is not passed on; only result 0 and the cookie are.
                listener.onVerified(0, tempCookie);
            }

            @Override
            public void onFailed(int reason, byte[] tempCookie, byte[] tempSalt) {
                // Both 409 and 517 mean the phone has an account already. Both are answered as 517
                // with the cookie, so the caller sees one code for it, and any other reason is a
                // plain failure.
                if (reason == RES_CONFLICT || reason == RES_REGISTERED) {
                    listener.onVerified(RES_REGISTERED, tempCookie);
                } else {
                    listener.onFailed(reason);
                }
            }
        });
    }
}

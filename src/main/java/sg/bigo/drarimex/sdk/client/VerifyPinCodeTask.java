package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Checks a PIN code by logging in with it, on the client's handler.
 */
class VerifyPinCodeTask implements Runnable {
    final YYClient client;
    final ILoginCallback callback;
    final long phone;
    final byte[] pinCode;

    VerifyPinCodeTask(YYClient client, ILoginCallback callback, long phone, byte[] pinCode) {
        this.client = client;
        this.callback = callback;
        this.phone = phone;
        this.pinCode = pinCode;
    }

    @Override
    public void run() {
        // This is the same call RequestPinCodeTask makes without reset: both flags are false and
        // the PIN code takes the key position.
        client.loginByPinCode(callback, phone, pinCode, false, false);
    }
}

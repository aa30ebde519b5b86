package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Runs a PIN-code log-in (or, by reset, the phone-number change) on the client's handler.
 */
class RequestPinCodeTask implements Runnable {
    final YYClient client;
    final boolean byReset;
    final ILoginCallback callback;
    final long phone;
    final byte[] key;

    RequestPinCodeTask(YYClient client, boolean byReset, ILoginCallback callback, long phone, byte[] key) {
        this.client = client;
        this.byReset = byReset;
        this.callback = callback;
        this.phone = phone;
        this.key = key;
    }

    @Override
    public void run() {
        // The key goes in the PIN-code position, and the fourth argument is always false here;
        // only byReset differs between uses.
        client.loginByPinCode(callback, phone, key, false, byReset);
    }
}

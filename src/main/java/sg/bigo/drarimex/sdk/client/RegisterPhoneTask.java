package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Runs the sign-up of a phone number with its PIN code on the client's handler.
 */
class RegisterPhoneTask implements Runnable {
    final YYClient client;
    final ILoginCallback callback;
    final byte[] pinCode;
    final long phone;
    final boolean retry;
    final String[] lang;
    final String[] country;
    final String inviteCode;

    /**
     * The constructor keeps the caller's arrays as they are, without copies, so they must not
     * change before the task runs.
     */
    RegisterPhoneTask(YYClient client, ILoginCallback callback, byte[] pinCode, long phone, boolean retry,
                      String[] lang, String[] country, String inviteCode) {
        this.client = client;
        this.callback = callback;
        this.pinCode = pinCode;
        this.phone = phone;
        this.retry = retry;
        this.lang = lang;
        this.country = country;
        this.inviteCode = inviteCode;
    }

    @Override
    public void run() {
        // Every argument goes through unchanged; the task only moves the sign-up onto the client's
        // handler thread.
        client.doRegisterWithPinCode(callback, pinCode, phone, retry, lang, country, inviteCode);
    }
}

package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Runs the device check log-in on the client's handler.
 */
class VerifyDeviceCodeTask implements Runnable {
    final YYClient client;
    final ILoginCallback callback;
    final long phone;
    final byte[] key;
    final String seq;

    VerifyDeviceCodeTask(YYClient client, ILoginCallback callback, long phone, byte[] key, String seq) {
        this.client = client;
        this.callback = callback;
        this.phone = phone;
        this.key = key;
        this.seq = seq;
    }

    @Override
    public void run() {
        // Runs on the handler thread. phone, key and seq are the references the constructor got.
        client.verifyDevice(callback, phone, key, seq);
    }
}

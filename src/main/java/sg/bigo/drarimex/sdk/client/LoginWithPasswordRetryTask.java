package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Retries a password log-in: a link still up or coming up from the last try is closed first, so
 * that the new credentials are used.
 */
class LoginWithPasswordRetryTask implements Runnable {
    final YYClient client;
    final ILoginCallback callback;
    final String user;
    final String pass;

    LoginWithPasswordRetryTask(YYClient client, ILoginCallback callback, String user, String pass) {
        this.client = client;
        this.callback = callback;
        this.user = user;
        this.pass = pass;
    }

    @Override
    public void run() {
        // A link that is still connecting is closed too, not only one that is connected.
        if (client.svcClient.isConnected() || client.svcClient.isConnecting()) {
            client.svcClient.disconnect(true);
        }
        client.loginWithPasswd(callback, user, pass);
    }
}

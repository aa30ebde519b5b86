package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Runs a password log-in on the client's handler.
 */
class LoginWithPasswordTask implements Runnable {
    final YYClient client;
    final ILoginCallback callback;
    final String user;
    final String pass;

    LoginWithPasswordTask(YYClient client, ILoginCallback callback, String user, String pass) {
        this.client = client;
        this.callback = callback;
        this.user = user;
        this.pass = pass;
    }

    @Override
    public void run() {
        // Unlike the retry task, this leaves any existing link as it is before logging in.
        client.loginWithPasswd(callback, user, pass);
    }
}

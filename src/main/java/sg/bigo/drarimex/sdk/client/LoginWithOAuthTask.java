package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Runs a log-in with another account system's open id and access token on the client's handler.
 */
class LoginWithOAuthTask implements Runnable {
    final YYClient client;
    final ILoginCallback callback;
    final String openId;
    final String accessToken;

    LoginWithOAuthTask(YYClient client, ILoginCallback callback, String openId, String accessToken) {
        this.client = client;
        this.callback = callback;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        // The open id and token are fixed when the task is built and are passed on unchanged.
        client.loginWithOAuth(callback, openId, accessToken);
    }
}

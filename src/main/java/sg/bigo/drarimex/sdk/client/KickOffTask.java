package sg.bigo.drarimex.sdk.client;

import sg.bigo.drarimex.sdk.service.NotifyUtil;

/**
 * After the server signed the user out: the local session is dropped and the user is told.
 */
class KickOffTask implements Runnable {
    final YYClient client;

    KickOffTask(YYClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The session is cleared before the user is told of the kick-off.
        client.logoutLocal();
        NotifyUtil.notifyLoginKickoff(client.context);
    }
}

package sg.bigo.drarimex.sdk.client;

import android.content.Intent;

/**
 * Runs when the link is up again after the app came to the foreground with the phone-book sync
 * on: the screens are told to sync the contact list.
 */
class ConnectRetryTask implements Runnable {
    final YYClient client;

    ConnectRetryTask(YYClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The setting is read when the task runs, not when it is posted. Turning sync off before
        // then stops the broadcast.
        if (client.getConfig().isContactSyncEnabled()) {
            client.context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
        }
    }
}

package sg.bigo.drarimex.sdk.client;

import android.content.Intent;

import sg.bigo.drarimex.sdk.service.NotifyUtil;

/**
 * Tells the screens that the account's data changed, and updates the unread badge.
 */
class RefreshUiTask implements Runnable {
    final YYClient client;

    RefreshUiTask(YYClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The badge is updated first, then the screens are told that the user data changed.
        NotifyUtil.updateBadgeNow(client.context);
        client.context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_APP_USER_DATA_CHANGED"));
    }
}

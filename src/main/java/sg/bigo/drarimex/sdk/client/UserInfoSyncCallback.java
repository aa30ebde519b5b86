package sg.bigo.drarimex.sdk.client;

import android.content.Intent;

/**
 * The first log-in's profile sync: once the user's own profile is stored, the screens are told to
 * reload the contact list.
 */
class UserInfoSyncCallback extends UserListCallback {

    UserInfoSyncCallback(YYClient client) {
        super(client);
    }

    @Override
    void onSynced() {
        // This runs after every onUserInfoLoaded, even when no entry matched the signed-in uid.
        client.context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.CONTACT_LIST_NEED_REFRESH"));
    }
}

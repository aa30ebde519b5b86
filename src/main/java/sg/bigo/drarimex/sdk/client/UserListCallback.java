package sg.bigo.drarimex.sdk.client;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * The signed-in user's own profile as the servers hold it: name, gender and avatar are kept in
 * the account config.
 */
class UserListCallback implements UserInfoCallback {
    final YYClient client;

    UserListCallback(YYClient client) {
        this.client = client;
    }

    @Override
    public IBinder asBinder() {
        // Used inside the service process only; no binder is needed.
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] maps) throws RemoteException {
        AppConfig config = client.getConfig();
        // Null arrays skip the update, but onSynced() is still called below.
        if (uids != null && maps != null) {
            // The loop stops at the shorter array, so arrays of different lengths cannot index
            // past either one.
            for (int i = 0; i < uids.length && i < maps.length; i++) {
                // Only the signed-in user's own entry is stored. If that uid appears twice, the
                // last entry wins.
                if (uids[i] != config.getUid()) {
                    continue;
                }
                ContactInfoStruct me = ContactInfoFactory.createContactInfo(client.context, uids[i], maps[i]);
                if (me != null) {
                    // Each setter saves its store, so one match writes the profile three times.
                    config.setName(me.name);
                    config.setGender(me.gender);
                    config.setHeadIconUrl(me.headIconUrl);
                }
            }
        }
        onSynced();
    }

    /**
     * Called once the user's own profile is stored.
     */
    void onSynced() {
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        // A failure only logs. onSynced() is not called, so no refresh follows.
        AppLog.w("xhalo-biz", "fetch my user info failed:" + errCode);
    }
}

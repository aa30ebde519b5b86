package sg.bigo.drarimex.sdk.module.user;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Hands the user maps of a user, contact-list or search answer to the caller's listener: a
 * {@link UserInfoCallback} gets the uids with their maps, an {@link IUsageCallback} also the page
 * type and offset. Failures go to the listener's failure method.
 */
class LoginResultCallback {
    private final UserInfoCallback userCallback;
    private final IUsageCallback usageCallback;

    LoginResultCallback(UserInfoCallback callback) {
        this.userCallback = callback;
        this.usageCallback = null;
    }

    LoginResultCallback(IUsageCallback callback) {
        this.userCallback = null;
        this.usageCallback = callback;
    }

    /**
     * Type and offset reach only an IUsageCallback. A null map yields two empty arrays, never null
     * ones.
     */
    void onResult(Map<Integer, AppUserInfoMap> users, int type, int offset) {
        int size = users == null ? 0 : users.size();
        int[] uids = new int[size];
        AppUserInfoMap[] infos = new AppUserInfoMap[size];
        if (users != null) {
            int i = 0;
            // uids[i] and infos[i] always come from the same entry, in the map's iteration order.
            // Unboxing a null key would throw here.
            for (Map.Entry<Integer, AppUserInfoMap> entry : users.entrySet()) {
                uids[i] = entry.getKey();
                infos[i] = entry.getValue();
                i++;
            }
        }
        // Only one listener is set, depending on the constructor used. A RemoteException is logged
        // and dropped, so the caller never learns that delivery failed.
        try {
            if (userCallback != null) {
                userCallback.onUserInfoLoaded(uids, infos);
            }
            if (usageCallback != null) {
                usageCallback.onUsersReceived(uids, infos, type, offset);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    void onError(int code) {
        try {
            if (userCallback != null) {
                userCallback.onFailed(code);
            }
            if (usageCallback != null) {
                usageCallback.onFailed(code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

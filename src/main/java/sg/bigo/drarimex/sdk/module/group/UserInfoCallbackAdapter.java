/*
 * Adapter that turns a user-info load result into the map form that the group DB handler's
 * listener expects. onUserInfoLoaded pairs each uid with the info at the same index, builds a
 * ContactInfoStruct from the handler's context, and passes the whole map to the listener in one
 * call. A failure is reported to the listener as onCleared. Both paths skip the listener when it
 * is null.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.DebugFlags;

class UserInfoCallbackAdapter implements UserInfoCallback {
    final GroupDBHandler.UserInfoListener callback;
    final GroupDBHandler loader;

    UserInfoCallbackAdapter(GroupDBHandler groupDBHandler, GroupDBHandler.UserInfoListener userInfoListener) {
        this.loader = groupDBHandler;
        this.callback = userInfoListener;
    }

    public IBinder asBinder() {
        return null;
    }

    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        HashMap<Integer, ContactInfoStruct> map = new HashMap<>();
        // This requires infos to be at least as long as uids, since each index is used in both
        // arrays. Empty uids give an empty map that is still delivered.
        for (int index = 0; index < uids.length; index++) {
            ContactInfoStruct info = ContactInfoFactory.create(this.loader.context, uids[index], infos[index]);
            // When a uid appears twice, the later entry replaces the earlier one in the map.
            map.put(Integer.valueOf(uids[index]), info);
            // Per-user logging is printed only when the debug flag is enabled.
            if (DebugFlags.enabled) {
                AppLog.d("lorlator-group-xhalo", "group db:[user info]uid:" + uids[index] + " => " + info);
            }
        }
        if (this.callback != null) {
            this.callback.onUserInfosLoaded(map);
        }
    }

    public void onFailed(int index) throws RemoteException {
        // A load failure is turned into onCleared for the listener.
        if (this.callback != null) {
            this.callback.onCleared();
        }
    }
}

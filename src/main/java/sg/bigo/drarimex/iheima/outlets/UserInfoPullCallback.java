/*
 * Converts a user-info reply into a uid-to-contact map, stamps each contact with one shared pull
 * time, and writes the map to UserCacheManager. It then posts a UserInfoResultTask to the
 * main-thread handler. Null arrays post a UserInfoEmptyTask, and a failure posts a
 * UserInfoErrorTask. The cache is updated on the calling thread before the caller is notified.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.drarimex.cache.UserCacheManager;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.util.DebugFlags;

class UserInfoPullCallback implements UserInfoCallback {
    final UserInfoPuller outer;

    final UserInfoPuller.UserInfoCallback callback;

    UserInfoPullCallback(UserInfoPuller p, UserInfoPuller.UserInfoCallback cb) {
        this.outer = p;
        this.callback = cb;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] maps)
            throws RemoteException {
        if (uids != null && maps != null)  {
            HashMap<Integer, ContactInfoStruct> resultMap = new HashMap<Integer, ContactInfoStruct>();
            int len = uids.length;
            // Read once, so every contact in this reply gets the same timestamp.
            long mark = System.currentTimeMillis();
            // maps is indexed by the uids loop, so it must be at least as long as uids.
            for (int i = 0; i < len; i++) {
                ContactInfoStruct u = ContactInfoFactory.createContactInfo(
                        outer.context, uids[i], maps[i]);
                u.pulledTimestamp = mark;
                resultMap.put(uids[i], u);
                if (DebugFlags.debug) {
                    LevelLogUtil.info("xhalo-app", "[user info]uid:" + uids[i]
                            + " => " + u);
                }
            }

            UserCacheManager.getInstance().updateContacts(resultMap);

            outer.mainHandler.post(new UserInfoResultTask(this, resultMap));
        } else {
            outer.mainHandler.post(new UserInfoEmptyTask(this));
        }
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        // errCode is dropped; callers only see onFailed.
        outer.mainHandler.post(new UserInfoErrorTask(this));
    }
}

/*
 * Turns a user-info reply into a uid-to-contact map and posts the outcome to the main-thread
 * handler of UserInfoPuller, using PlainResultTask, PlainEmptyTask or PlainErrorTask. Unlike
 * UserInfoPullCallback, it neither stamps the contacts nor writes them to the user cache. asBinder
 * returns null.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.util.DebugFlags;

class PlainUserInfoCallback implements UserInfoCallback {
    final UserInfoPuller outer;

    final UserInfoPuller.UserInfoCallback callback;

    PlainUserInfoCallback(UserInfoPuller outer,
            UserInfoPuller.UserInfoCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] maps)
            throws RemoteException {
        if (uids != null && maps != null) {
            HashMap<Integer, ContactInfoStruct> resultMap = new HashMap<Integer, ContactInfoStruct>();
            // The loop runs to uids.length and reads maps[i] at the same index, so maps must be at
            // least as long as uids.
            int len = uids.length;
            for (int i = 0; i < len; i++) {
                ContactInfoStruct u = ContactInfoFactory.createContactInfo(
                        outer.context, uids[i], maps[i]);
                // A null contact from the factory is still stored under its uid, and a repeated
                // uid keeps the later entry.
                resultMap.put(uids[i], u);
                if (DebugFlags.debug) {
                    LevelLogUtil.info("xhalo-app", "[user info]uid:" + uids[i]
                            + " => " + u);
                }
            }

            outer.mainHandler.post(new PlainResultTask(this, resultMap));
        } else {
            outer.mainHandler.post(new PlainEmptyTask(this));
        }
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        outer.mainHandler.post(new PlainErrorTask(this));
    }
}

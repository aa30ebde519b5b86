/*
 * Receives a user-info reply, builds a contact from the first uid and its map, and reports that
 * contact's family gid to a LongResultCallback. When the stored target type equals the region code
 * from ConfigServiceProxy, the gid is also saved through setLoginStamp. asBinder returns null.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.service.LongResultCallback;

class FamilyGidCallback implements UserInfoCallback {
    final UserInfoPuller outer;

    final int targetType;

    final LongResultCallback callback;

    FamilyGidCallback(UserInfoPuller p, int tt, LongResultCallback cb) {
        this.outer = p;
        this.targetType = tt;
        this.callback = cb;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] maps)
            throws RemoteException {
        // Stays 0 when either array is null or empty, or when no contact could be built, and that
        // 0 is still sent through onSuccess.
        long gid = 0;
        if (uids != null && uids.length > 0 && maps != null
                && maps.length > 0) {
            ContactInfoStruct contact = ContactInfoFactory.createContactInfo(
                    outer.context, uids[0], maps[0]);
            if (contact == null) {
                gid = 0;
            } else {
                gid = contact.getFamilyGid();
                try {
                    int regionCode = ConfigServiceProxy
                            .getRegionCode();
                    // Example: targetType 3 with region code 3 stores the gid, while any other
                    // pair leaves the stamp alone. An unbound service is only printed.
                    if (targetType == regionCode) {
                        ConfigServiceProxy.setLoginStamp(gid);
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(gid);
        }
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        // The error code is passed through unchanged.
        if (callback != null)
            callback.onError(errCode);
    }
}

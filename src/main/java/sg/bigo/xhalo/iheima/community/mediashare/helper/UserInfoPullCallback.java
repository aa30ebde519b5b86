/*
 * Receives basic user info requested by FollowUserInfoPuller and passes it to FollowUserNotifier
 * on the database handler thread. Each user is looked up by uid in the status map given at
 * construction. Byte values 0 and 1 become 0 in a new map, and any other byte becomes -1. Errors
 * are only logged.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserBasicInfoListener;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class UserInfoPullCallback implements KKUserBasicInfoListener {
    final FollowUserInfoPuller owner;
    final Map status;

    UserInfoPullCallback(FollowUserInfoPuller owner, Map status) {
        this.owner = owner;
        this.status = status;
    }

    @Override // sg.bigo.drarimex.sdk.module.videocommunity.KKUserBasicInfoListener
    public void onBasicInfoReceived(int[] uids, KKUserBasicInfoStruct[] values) throws RemoteException {
        ArrayList structs = new ArrayList();
        Map status = new HashMap();
        for (KKUserBasicInfoStruct struct : values) {
            // Users with no entry, or with an entry that is not a Byte, are still passed on but
            // get no status.
            Object st = this.status.get(struct.uid);
            if (st instanceof Byte) {
                boolean online = ((Byte) st).byteValue() == 1 || ((Byte) st).byteValue() == 0;
                status.put(Integer.valueOf(struct.uid), Integer.valueOf(online ? 0 : -1));
            }
            structs.add(struct);
        }
        // The list and the new map go to the database handler thread together in one posted task.
        ThreadHandlers.getDbHandler().post(new FollowUserNotifier(this, structs, status));
    }

    @Override // sg.bigo.drarimex.sdk.module.videocommunity.KKUserBasicInfoListener
    public void onBasicInfoError(int error) throws RemoteException {
        LevelLogUtil.debug("KKUserInfoPuller", "refreshUserInfo getKKUserBasicInfo fail " + error);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return null;
    }
}

/*
 * Handles the user info fetched for an introduction, which needs two users: the from-user
 * (request.uid) and the peer (request.seqId), accepted in either order. When both nick names are
 * found, it stores the introduced buddy and posts a notification naming the from-user only if
 * storage reports the buddy was added. Missing names and fetch failures are logged.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.friend.BuddyFourIntInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.storage.Storage;
import sg.bigo.drarimex.sdk.storage.StorageProvider;
import sg.bigo.drarimex.sdk.util.AppLog;

class IntroduceBuddyCallback implements UserInfoCallback {

    final BuddyManagerImpl manager;
    final BuddyFourIntInfo request;

    IntroduceBuddyCallback(BuddyManagerImpl manager, BuddyFourIntInfo request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // Fewer than two uids or infos ends the call silently, and only the first two entries are
        // ever read.
        if (uids == null || uids.length <= 1 || infos.length <= 1) {
            return;
        }

        String peerName = null, fromName = null;
        // Order is decided by uids[0] alone. Example: uids [seqId, uid] puts infos[0] into
        // peerName and infos[1] into fromName. If uids[0] is neither id, both names stay null and
        // the error log below runs.
        if (uids[0] == request.uid) {
            fromName = infos[0].infos.get("nick_name");
            peerName = infos[1].infos.get("nick_name");
        } else if (uids[0] == request.seqId) {
            peerName = infos[0].infos.get("nick_name");
            fromName = infos[1].infos.get("nick_name");
        }

        if (peerName == null || fromName == null) {
            AppLog.error("lorlator-app-xhalo", (new StringBuilder())
                    .append("handleIntroduceBuddyMsg: peername=")
                    .append((peerName == null ? "null" : peerName))
                    .append(", fromname=")
                    .append((fromName == null ? "null" : fromName)).toString());
            return;
        }

        Storage p = StorageProvider.getInstance(manager.context);
        // A false return from addIntroducedBuddy skips the notification.
        if (p.addIntroducedBuddy(request.seqId, peerName, request.uid)) {
            NotifyUtil.notifyIntroducedBuddy(manager.context, new String(fromName));
        }
    }

    @Override
    public void onFailed(int code) throws RemoteException {
        AppLog.error("lorlator-app-xhalo", "BuddyManager.handleIntroduceBuddyMsg fetch uinfo failed:" + code
                    + ",uid:" + request.seqId
        );
    }

    @Override
    public IBinder asBinder() {
        // not using this.
        return null;
    }
}

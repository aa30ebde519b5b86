/*
 * Holds the record built by One2OneMsgCache.saveMissCall while the sender's user info is fetched,
 * so the record and its notification are written only after the fetch returns.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Writes the held missed-call record once the user info fetch has finished, whether it succeeded
 * or failed.
 */
class UserInfoFetchCallback implements UserInfoCallback {
    final One2OneMsgCache outer;
    final MessageTypeResolver missCall;

    UserInfoFetchCallback(One2OneMsgCache outer, MessageTypeResolver missCall) {
        this.outer = outer;
        this.missCall = missCall;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos)
            throws RemoteException {
        LevelLogUtil.error("signup_star", "onFetchSucceed");
        // uids and infos are not read; the held record is written with its own updateTime as chat
        // id.
        outer.saveMissCallRecord(outer.context, missCall, missCall.updateTime);
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        // A failed fetch still writes the record, so the missed call is recorded and notified
        // either way.
        LevelLogUtil.error("xhalo-message", "MsgReader fetchUserInfo failed!");
        outer.saveMissCallRecord(outer.context, missCall, missCall.updateTime);
    }
}

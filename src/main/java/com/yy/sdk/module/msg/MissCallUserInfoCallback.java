/*
 * Finishes a deferred missed-call save. Once the sender's user info has been fetched, it writes
 * the held call record through the owning cache; if the fetch fails it only logs, so the record is
 * never saved.
 */
package com.yy.sdk.module.msg;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

class MissCallUserInfoCallback implements com.yy.sdk.module.app.UserInfoCallback  {
    final OneToOneMessageCache owner;
    final ChatMessageInfo missCallRecord;

    MissCallUserInfoCallback(OneToOneMessageCache owner, ChatMessageInfo r) {
        this.owner = owner;
        this.missCallRecord = r;
    }
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfoFetched(int[] uids, AppUserInfoMap[] values) throws RemoteException {
        BaseLogger.error("signup_star", "onFetchSucceed");
        // The record's endTime is passed as the chat id; the cache set it to the sender uid read
        // as unsigned.
        this.owner.saveMissCallRecord(owner.context, missCallRecord, missCallRecord.endTime);
    }
    @Override
    public void onUserInfoFetchFailed(int reason) throws RemoteException {
        BaseLogger.error("yymeet-message", "MsgReader fetchUserInfo failed!");
    }
}

/*
 * Applies a confirmed remark change for the activity's uid. After the service reports success, the
 * remark is written to the contact database, the contact cache and, when the chat-room member
 * cache holds that uid, its display name. Failure only logs the reason, so local stores keep the
 * old remark.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.ContactDao;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.ChatRoomMemberInfoCache;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.cache.ContactCache;

class RemarkUpdateCallback implements ServiceCallback3 {
    final EditRemarkActivity activity;
    final String remark;

    RemarkUpdateCallback(EditRemarkActivity editRemarkActivity, String remark) {
        this.activity = editRemarkActivity;
        this.remark = remark;
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        BaseLogger.info("", "update buddy remark succ, updating to DB.");
        ContactDao.updateRemark(this.activity, this.activity.uid, this.remark);
        ContactCache.updateRemark(this.activity, this.activity.uid, this.remark);
        // Members missing from the cache are skipped. An updated struct is put back under its own
        // uid.
        SimpleChatRoomMemberInfoStruct memberInfo = ChatRoomMemberInfoCache.getInstance().get(this.activity.uid);
        if (memberInfo != null) {
            memberInfo.displayName = this.remark;
            ChatRoomMemberInfoCache.getInstance().put(Integer.valueOf(memberInfo.uid), memberInfo);
        }
    }

    @Override
    public void onOpFailed(int reason) throws RemoteException {
        BaseLogger.error("", "update buddy remark failed:" + reason);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

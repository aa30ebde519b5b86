/*
 * Decides from the frozen status whether the assigning screen may go on. Status 1 opens the frozen
 * screen and finishes this one, and any other status checks the location and starts the join.
 * Replies that arrive once the activity is stale or finishing are ignored.
 */
package com.yy.iheima.chatroom.random;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.FrozenStatusListener;

class UserInfoCallback implements FrozenStatusListener {
    final RandomChatRoomAssigningActivity activity;

    UserInfoCallback(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrozenInfo(int sts, int now, int expireTime, int frozenLength) throws RemoteException {
        if (!this.activity.isStale() && !this.activity.isFinishing()) {
            BaseLogger.info("RandomChatRoomAssignActivity", "judgeFrozenStatus = " + sts);
            if (sts == 1) {
                Intent intent = new Intent(this.activity.getApplicationContext(), RandomChatRoomFrozenActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                // An exception from checkLocation is printed and ignored, so initJoinRoom still
                // runs.
                try {
                    this.activity.checkLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.activity.initJoinRoom();
            }
        }
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        BaseLogger.info("RandomChatRoomAssignActivity", "judgeFrozenStatus err:" + errCode);
        // A failed frozen-status query does not block the user; it goes straight to the join
        // without a location check.
        if (!this.activity.isStale() && !this.activity.isFinishing()) {
            this.activity.initJoinRoom();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

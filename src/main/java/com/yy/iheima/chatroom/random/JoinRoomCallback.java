/*
 * Shows the random room's user count and male-to-female ratio on the assigning screen when the
 * counts arrive; in mode 0 it also saves the total. Failures are ignored.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chatroom.random.callbacks.RoomUserStats;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.UserCountListener;
import com.yy.yymeet.R;

class JoinRoomCallback implements UserCountListener {
    final RandomChatRoomAssigningActivity activity;
    final int mode;

    JoinRoomCallback(RandomChatRoomAssigningActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
    }

    @Override
    public void onUserCount(int male, int female) throws RemoteException {
        BaseLogger.debug("RandomChatRoomAssignActivity", "onGetUserCount man:" + male + " woman:" + female);
        // The total is male + female; for example 30 men and 20 women show 50. The ratio text
        // comes from RoomUserStats.formatRatio.
        this.activity.userCountView.setText(this.activity.getString(R.string.random_chatroom_user_count, new Object[]{String.valueOf(male + female)}));
        this.activity.userRatioView.setText(this.activity.getString(R.string.random_chatroom_user_ratio, new Object[]{RoomUserStats.formatRatio(male, female)}));
        // Only mode 0 stores the total through RoomUserStats.saveUserCount; any other mode just
        // updates the two views.
        if (this.mode == 0) {
            RoomUserStats.saveUserCount(MyApplication.getContext(), male + female);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

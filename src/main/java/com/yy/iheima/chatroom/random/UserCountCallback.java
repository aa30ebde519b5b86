/*
 * Receives the random-room user counts for the setup guide activity. It shows the total and the
 * ratio text RoomUserStats.formatRatio builds from the two counts, and in mode 0 it also stores
 * the total. A failure is only logged, leaving both views as they were.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chatroom.random.callbacks.RoomUserStats;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;
import com.yy.yymeet.R;

class UserCountCallback implements GetRdRoomUserCountListener {
    final RandomChatRoomSetupGuideActivity activity;
    final int mode;

    UserCountCallback(RandomChatRoomSetupGuideActivity randomChatRoomSetupGuideActivity, int mode) {
        this.activity = randomChatRoomSetupGuideActivity;
        this.mode = mode;
    }

    @Override
    public void onUserCount(int man, int woman) throws RemoteException {
        BaseLogger.debug("RandomChatRoomSetupGuideActivity", "onGetUserCount man:" + man + " woman:" + woman);
        // The total is the sum of both counts, e.g. 30 and 20 show as "50", passed as a string
        // argument into the resource text.
        this.activity.userCountView.setText(this.activity.getString(R.string.random_chatroom_user_count, new Object[]{String.valueOf(man + woman)}));
        this.activity.userRatioView.setText(this.activity.getString(R.string.random_chatroom_user_ratio, new Object[]{RoomUserStats.formatRatio(man, woman)}));
        // Only mode 0 saves the total; other modes just update the views.
        if (this.mode == 0) {
            RoomUserStats.saveUserCount(MyApplication.getContext(), man + woman);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        BaseLogger.error("RandomChatRoomSetupGuideActivity", "onGetUserCountError :" + errorCode);
    }
}

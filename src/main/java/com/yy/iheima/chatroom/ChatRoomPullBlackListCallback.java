/*
 * Receives the room black list from the service and feeds it to the black-list screen. Both
 * outcomes hide the progress indicator first. On failure the error code is logged, and a toast is
 * shown only while the activity is running.
 */
package com.yy.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.EventCallback;
import com.yy.yymeet.R;

import java.util.Arrays;

class ChatRoomPullBlackListCallback implements EventCallback {
    final ChatRoomBlackListManageActivity activity;

    ChatRoomPullBlackListCallback(ChatRoomBlackListManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpSuccess(int[] uids) throws RemoteException {
        activity.hideProgress();
        BaseLogger.debug(ChatRoomBlackListManageActivity.TAG, "pullRoomBlackList onOpSuccess data=" + Arrays.toString(uids));
        // The adapter gets the uids before onBlackListLoaded runs, so that method already sees the
        // new list.
        activity.blackListAdapter.setUids(uids);
        activity.onBlackListLoaded();
    }

    @Override
    public void onOpFailed(int errorCode) throws RemoteException {
        activity.hideProgress();
        BaseLogger.error(ChatRoomBlackListManageActivity.TAG, "pullRoomBlackList onOpFailed reason=" + errorCode);
        // A late failure after the screen has stopped running is only logged.
        if (activity.isRunning()) {
            Toast.makeText(activity, R.string.chat_room_pull_black_list_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

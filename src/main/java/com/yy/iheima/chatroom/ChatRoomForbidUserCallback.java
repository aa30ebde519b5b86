/*
 * Handles the service reply to adding one user to the room black list. Both outcomes hide the
 * progress indicator. Success reloads the list, and failure shows a toast while the activity is
 * running.
 */
package com.yy.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class ChatRoomForbidUserCallback implements ServiceCallback3 {
    final ChatRoomBlackListManageActivity activity;
    /**
     * The target uid is kept only so the log lines can name it.
     */
    final int uid;

    ChatRoomForbidUserCallback(ChatRoomBlackListManageActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        activity.hideProgress();
        BaseLogger.debug(ChatRoomBlackListManageActivity.TAG, "forbidRoomUser onOpSuccess uid=" + uid);
        activity.refreshBlackList();
    }

    @Override
    public void onOpFailed(int errorCode) throws RemoteException {
        activity.hideProgress();
        BaseLogger.error(ChatRoomBlackListManageActivity.TAG, "forbidRoomUser onOpFailed uid=" + uid);
        // A reply that arrives after the screen has stopped running is only logged, with no toast.
        if (activity.isRunning()) {
            Toast.makeText(activity, R.string.chat_room_add_black_list_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

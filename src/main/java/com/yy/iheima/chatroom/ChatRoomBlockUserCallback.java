/*
 * Handles the service reply to a block request from the black-list screen. Both outcomes hide the
 * progress indicator first. Success reloads the black list, and failure logs the error code and
 * shows a toast.
 */
package com.yy.iheima.chatroom;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class ChatRoomBlockUserCallback implements ServiceCallback3 {
    final ChatRoomBlackListManageActivity activity;

    ChatRoomBlockUserCallback(ChatRoomBlackListManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        activity.hideProgress();
        BaseLogger.debug(ChatRoomBlackListManageActivity.TAG, "blockUser onOpSuccess");
        activity.refreshBlackList();
    }

    @Override
    public void onOpFailed(int errorCode) throws RemoteException {
        activity.hideProgress();
        BaseLogger.error(ChatRoomBlackListManageActivity.TAG, "blockUser onOpFailed reason=" + errorCode);
        // The reply is asynchronous and may arrive after the screen has stopped running; in that
        // case it is only logged.
        if (activity.isRunning()) {
            Toast.makeText(activity, R.string.chat_room_remove_black_list_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

/*
 * Handles the service's reply to a chat room action started from ChatRoomContactDetailActivity. On
 * success it deletes the room's local chat and posts FinishActivityRunnable to the UI thread. On
 * failure it posts DeleteFriendFailedRunnable instead.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.service.ServiceCallback3;

class ChatRoomJoinCallback implements ServiceCallback3 {

    final ChatRoomContactDetailActivity activity;
    final int chatRoomId;

    ChatRoomJoinCallback(ChatRoomContactDetailActivity activity, int code) {
        this.activity = activity;
        this.chatRoomId = code;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {

        // The int room id is converted with toUnsignedLong before it is used as the chat key for
        // deleteChat.
        long chatId = ChatUtils.toUnsignedLong(this.chatRoomId);
        ChatMsgManager.getInstance().deleteChat(chatId);
        activity.runOnUiThread(new FinishActivityRunnable(this));
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        activity.runOnUiThread(new DeleteFriendFailedRunnable(this));
    }

}

/*
 * Handles the reply to a received friend request on the contact page. Success and failure both
 * hide the progress indicator, but only success updates the friend button and state and drops the
 * request.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class FriendRequestCallback implements ServiceCallback3 {
    final RandomRoomContactActivity activity;
    final int requestId;

    FriendRequestCallback(RandomRoomContactActivity randomRoomContactActivity, int requestId) {
        this.activity = randomRoomContactActivity;
        this.requestId = requestId;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // On success the button shows the friend label on the disabled blue background,
        // friendState becomes 0, and the request id is removed from CallManager's received
        // requests.
        this.activity.fintentionBtn.setText(R.string.chat_room_relation_friend);
        this.activity.fintentionBtn.setBackgroundResource(R.drawable.common_blue_btn_disable);
        this.activity.friendState = 0;
        CallManager.getInstance(this.activity.getApplicationContext()).removeReceivedRequest(this.requestId);
        this.activity.hideProgress();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        Toast.makeText(this.activity, "回复失败", Toast.LENGTH_SHORT).show();
        this.activity.hideProgress();
    }
}

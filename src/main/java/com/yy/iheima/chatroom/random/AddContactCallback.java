/*
 * Handles the result of an add-contact request sent from the contact page. Both outcomes hide the
 * activity's progress indicator and show a toast, but only success records the request id as a
 * pending uid in CallManager and refreshes the friend button.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.service.ServiceCallback3;

class AddContactCallback implements ServiceCallback3 {
    final RandomRoomContactActivity activity;
    final int requestId;

    AddContactCallback(RandomRoomContactActivity randomRoomContactActivity, int requestId) {
        this.activity = randomRoomContactActivity;
        this.requestId = requestId;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.activity.hideProgress();
        Toast.makeText(this.activity, "添加成功，等待对方确认", Toast.LENGTH_SHORT).show();
        // The pending uid is recorded before refreshFriendButton runs on the next line.
        CallManager.getInstance(MyApplication.getContext()).addPendingUid(this.requestId);
        this.activity.refreshFriendButton();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        this.activity.hideProgress();
        Toast.makeText(this.activity, "添加失败 " + reason, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the service's reply to deleting a contact with one uid. Success removes the local chat
 * with that uid, then on the UI thread hides progress, sets result code 900 and finishes the
 * screen. Failure hides progress and shows a toast.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class DeleteContactCallback implements ServiceCallback3 {
    final ContactDetailActivity activity;
    final int uid;

    DeleteContactCallback(ContactDetailActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The signed int uid is widened to its unsigned long form, which is the key used to find
        // the chat.
        long myUid = ChatUtils.toUnsignedLong(uid);
        ChatMsgManager.getInstance().deleteChat(myUid);

        activity.runOnUiThread(new Runnable(){
            @Override public void run () {
                activity.hideProgress();
                activity.setResult(900);
                activity.finish();
            }
        });
    }

    @Override
    public void onError(int error) throws RemoteException {
        activity.runOnUiThread(new Runnable(){
            @Override public void run () {
                activity.hideProgress();
                Toast.makeText(activity.getApplicationContext(), R.string.deleting_friend_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Receives the results of a flower gift sent to one seat user. The first reply shows a toast with
 * either a failure message or the text the server returned. The result reply may start a follow-up
 * room gift request and passes the new flower counts to the fragment.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.module.chatroom.gift.GiveGiftListener;
import com.yy.yymeet.R;

class  GiveGiftCallback implements GiveGiftListener {
	final RandomChatRoomOnMicFragment fragment;
	final int uid;
	GiveGiftCallback(RandomChatRoomOnMicFragment fragment, int uid) {
		this.fragment = fragment;
		this.uid = uid;
	}
	@Override
	public void onGiveGift(int resCode, String nickUids) throws RemoteException {
		// An empty or null text means the send failed; otherwise the returned text itself is shown
		// as the toast.
		if(TextUtils.isEmpty(nickUids)){
			Toast.makeText(MyApplication.getAppContext(), R.string.random_chatroom_send_gift_fail, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(MyApplication.getAppContext(), nickUids, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGiveGiftResult(int resCode, String nickUids, int sendFlowCount, int systemFlowCount, int resultUliCount, int recieverFlowCount) throws RemoteException {
		Log.d(RandomChatRoomOnMicFragment.TAG, "onGiveGiftSuccess,system_flower_count" + systemFlowCount + ",full_send" + resultUliCount + ",room_flower_count" + recieverFlowCount);
		// A nonzero count is handed on to CallManager; a count of zero skips the request.
		if(resultUliCount != 0){
			CallManager.getInstance(MyApplication.getAppContext()).startRequestRoomGiftAfterFull(resultUliCount);
		}
		// The counts are stored only while the fragment has a listener: the receiver count becomes
		// the received total and the system count becomes the sent total.
		if(fragment.listener != null) {
			fragment.listener.onUserSelected(uid, nickUids);
			fragment.roomController.setFlowerRecvCount(recieverFlowCount);
			fragment.roomController.setFlowerSendCount(systemFlowCount);
		}
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}

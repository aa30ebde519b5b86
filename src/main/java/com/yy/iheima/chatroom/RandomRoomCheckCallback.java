package com.yy.iheima.chatroom;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chatroom.random.RandomRoomPrefs;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

/**
 * The answer whether the random-room entry is open for this user, asked by the room list.
 */
class RandomRoomCheckCallback implements ServiceCallback {
    final ChatRoomListActivity activity;
    /**
     * The time given by the asker; it is stored as the last check time once any answer arrives.
     */
    final long checkTime;

    RandomRoomCheckCallback(ChatRoomListActivity activity, long checkTime) {
        this.activity = activity;
        this.checkTime = checkTime;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Any answer, open or not, stores the check time and the result. Only a failure leaves both
     * stored values as they were.
     */
    @Override
    public void onResult(int code) throws RemoteException {
        // A non-zero result means the random room entry is open for this user.
        boolean available = code != 0;
        BaseLogger.debug(ChatRoomListActivity.logTag, "random room entry available:" + available);
        RandomRoomPrefs.setLastCheckTime(checkTime);
        RandomRoomPrefs.setEntryAvailable(available);
        // Listeners are told only when the entry is open. A closed answer changes the stored flag
        // without a broadcast.
        if (available) {
            MyApplication.getContext().sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED"));
        }
    }

    @Override
    public void onFailed(int resCode) throws RemoteException {
        BaseLogger.warn(ChatRoomListActivity.logTag, "random room entry check failed:" + resCode);
    }
}

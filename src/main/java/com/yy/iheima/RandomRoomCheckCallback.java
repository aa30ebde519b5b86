package com.yy.iheima;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.chatroom.random.RandomRoomPrefs;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

/**
 * Answer to the random-room entry query: stores the check time and whether the entry is open,
 * and tells the screens when it became open.
 */
class RandomRoomCheckCallback implements ServiceCallback {
    final FragmentTabs tabs;
    final long checkTime;

    RandomRoomCheckCallback(FragmentTabs tabs, long checkTime) {
        this.tabs = tabs;
        this.checkTime = checkTime;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int code) throws RemoteException {
        // A non-zero result means the random room entry is open for this user.
        boolean available = code != 0;
        BaseLogger.debug(FragmentTabs.TAG, "random room entry available:" + available);
        // The check time is stored on every answer, whether the entry is open or not.
        RandomRoomPrefs.setLastCheckTime(checkTime);
        RandomRoomPrefs.setEntryAvailable(available);
        // Only the change to open is broadcast; a closed answer updates the preferences silently.
        if (available) {
            tabs.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED"));
        }
    }

    @Override
    public void onFailed(int resCode) throws RemoteException {
        // On failure, neither the check time nor the entry state is changed.
        BaseLogger.warn(FragmentTabs.TAG, "random room entry check failed:" + resCode);
    }
}

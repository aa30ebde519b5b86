/*
 * Receives the gift query result for the profile's user. A status callback only logs the error
 * code. A result logs the flower counts and passes the received count to owner.setFlowerCount.
 */
package com.yy.iheima.chatroom.random.callbacks;

import static com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.TAG;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.gift.GetGiftByUidListener;

class GiftRequestCallback implements GetGiftByUidListener {

    final RandomProfileModel owner;

    GiftRequestCallback(RandomProfileModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onGetGiftStatus(int res) throws RemoteException {
        // Only logs. The flower count is left unchanged when the query fails.
        BaseLogger.error(TAG, "requestGift# onGetGiftByUidFail:" + owner.randomRoomType + " error:" + res);
    }

    @Override
    public void onGetGiftResult(int roomId, int giftLevel, String giftPerson, int flowerSendCount,
            int flowerRecvCount, int flowerTotalCount) throws RemoteException {
        BaseLogger.debug(TAG, "requestGift# onGetGiftByUidFail uid:" + owner.randomRoomType
                    + ", roomId:" + owner.roomId
                    + ", flower_recv_count:" + flowerRecvCount
                    + ", room_flower_count:" + flowerTotalCount
                    + ", flower_send_count:" + flowerSendCount);
        // Only flowerRecvCount is kept; the sent and total counts are logged and dropped.
        owner.setFlowerCount(flowerRecvCount);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
};

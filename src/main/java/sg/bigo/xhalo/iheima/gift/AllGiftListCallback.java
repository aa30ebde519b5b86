/*
 * Receives the answer to the common gift request that GiftManager.loadCommonGifts sends. It
 * flattens the gifts of every group into the list it was built with and sorts them by sort_key. It
 * then hands the list to each registered GiftListener. For group type 0 the list becomes the
 * manager's cached commonGifts, and a notification passed in at construction is replayed after
 * that.
 */
package sg.bigo.xhalo.iheima.gift;

import android.os.RemoteException;

import java.util.Collections;
import java.util.List;

import sg.bigo.drarimex.sdk.module.gift.VGiftGroupInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class AllGiftListCallback extends GiftCallbackStub {
    final GiftManager manager;
    final List        list;
    final GiveGiftNotification notification;
    
    AllGiftListCallback(GiftManager manager, List list, GiveGiftNotification notification) {
        this.manager = manager;
        this.list = list;
        this.notification = notification;
    }

    @Override
    public void onGroupInfos(int result, int type, VGiftGroupInfo[] groupList) throws RemoteException {
        // Gifts are gathered only when result is nonzero and groupList is non-null; otherwise the
        // list stays as built, empty when built by GiftManager, and listeners still receive it.
        if (result != 0 && groupList != null) {
            for (int i = 0; i < groupList.length; i++) {
                for (int j = 0; j < groupList[i].mGiftInfos.size(); j++) {
                    list.add(groupList[i].mGiftInfos.get(j));
                }
            }
        }

        // sort giftlist by sort_key
        Collections.sort(list, new AllGiftSortComparator(this));

        for (int i = 0; i < manager.listeners.size(); i++) {
            GiftManager.GiftListener callback = manager.listeners.get(i);
            if (callback != null) {
                callback.onGiftListLoaded(list, type);
            }
        }
        
        // Only type 0 is cached here, so an answer of another type is broadcast but not stored.
        if (type == 0) {
            manager.commonGifts = list;
        }

        if (notification != null) {
            manager.handleGiftNotification(notification, false);
        }
    }
}

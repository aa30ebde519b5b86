/*
 * Carries the details of one sendGift call until the service answers. It then gives every
 * registered GiftListener the result and log id, along with the resolved type, room id, gift and
 * count.
 */
package sg.bigo.xhalo.iheima.gift;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

class GiftSendCallback extends GiftCallbackStub {
    final GiftManager manager;
    private final int type;
    private final long roomId;
    final VGiftInfo gift;
    private final int vgiftCount;
    final int from_uid;
    private final int touid;
    
    GiftSendCallback(GiftManager manager, int type, long roomId, final VGiftInfo gift, final int vgiftCount, final int from_uid, final int touid) {
        this.manager = manager;
        this.type = type;
        this.roomId = roomId;
        this.gift = gift;
        this.vgiftCount = vgiftCount;
        this.from_uid = from_uid;
        this.touid = touid;
    }

    @Override
    public void onResult(int result, String logId) throws RemoteException {
        for (int i = 0; i < manager.listeners.size(); i++) {
            GiftManager.GiftListener callback = manager.listeners.get(i);
            if (callback != null) {
                callback.onGiftSent(result, logId, type, roomId, gift, vgiftCount);
            }
        }

        // Only result 200 with send type 2 also stores a gift message in the chat with touid.
        // Other types and results only notify listeners.
        if (result == 200 && type == 2) {
            manager.insertGiftMessage(from_uid, touid, gift, vgiftCount);
        }
    }

}

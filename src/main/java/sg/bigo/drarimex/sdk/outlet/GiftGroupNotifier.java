/*
 * Runnable posted by GiftCallbackStub.onGroupInfos that forwards the code, count and group array
 * to the stub's listener. sendGiftWithCount also reports its own failures through this path, with
 * code 0, the requested gift count and a null array.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.gift.VGiftGroupInfo;

class GiftGroupNotifier implements Runnable {

    final GiftOutlet.GiftCallbackStub owner;

    final VGiftGroupInfo groupInfos[];

    final int code;

    final int count;

    GiftGroupNotifier(GiftOutlet.GiftCallbackStub giftStatusCallbackStub, int resultCode, int groupCount,
            VGiftGroupInfo groups[]) {
        owner = giftStatusCallbackStub;
        code = resultCode;
        count = groupCount;
        groupInfos = groups;
    }

    @Override
    public void run() {
        try {
            owner.listener.onGroupInfos(code, count, groupInfos);
            return;
        } catch (RemoteException remoteexception) {
            remoteexception.printStackTrace();
        }
    }
}

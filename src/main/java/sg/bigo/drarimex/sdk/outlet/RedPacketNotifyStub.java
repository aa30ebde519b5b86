/*
 * Wraps a GetRoomRedPacketInfoListener and posts room red packet notifications and room info
 * results to OutletCalls.mainHandler as UserListTask and MessageTask, so the work they do runs on
 * the main thread.
 */
package sg.bigo.drarimex.sdk.outlet;

import java.util.List;

import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRoomRedPacketInfoListener;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;

final class RedPacketNotifyStub extends GetRoomRedPacketInfoListener.Stub {
    final GetRoomRedPacketInfoListener owner;

    RedPacketNotifyStub(GetRoomRedPacketInfoListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRedPacketNotified(List<RedPacketNotification> list) {
        OutletCalls.mainHandler.post(new UserListTask(this, list));
    }

    @Override
    public void onRoomInfoResult(int code, String message) {
        OutletCalls.mainHandler.post(new MessageTask(this, code, message));
    }
}

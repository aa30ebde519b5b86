/*
 * Wraps a GetRedPacketInfoListener and moves each red packet info result or error onto the main
 * thread through OutletCalls.mainHandler.
 */
package sg.bigo.drarimex.sdk.outlet;

import java.util.List;

import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRedPacketInfoListener;
import sg.bigo.drarimex.sdk.protocol.redpacket.UserRedPacketInfo;

final class RedPacketInfoListenerStub extends GetRedPacketInfoListener.Stub {
    final GetRedPacketInfoListener owner;

    RedPacketInfoListenerStub(GetRedPacketInfoListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRedPacketInfoResult(int totalCount, double totalMoney, String redPacketName, int type, String nickName, int status, int roomId, List<UserRedPacketInfo> userRedPacketInfos) {
        // All eight values go to RedPacketInfoRunnable in the listener's own parameter order; the
        // runnable's field names differ, but run passes them back in this same order.
        OutletCalls.mainHandler.post(new RedPacketInfoRunnable(this, totalCount, totalMoney, redPacketName, type, nickName, status, roomId, userRedPacketInfos));
    }

    @Override
    public void onRedPacketInfoError(int code, String message) {
        OutletCalls.mainHandler.post(new RedPacketIntStrRunnable(this, code, message));
    }
}

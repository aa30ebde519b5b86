/*
 * Receives the room red-packet list requested by RedPacketManager.requestPacketList and forwards
 * it to the manager. It passes along the room id captured at construction, so listeners learn
 * which room the list belongs to. The room-info callback is left empty.
 */
package sg.bigo.xhalo.iheima.redpacket;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRoomRedPacketInfoListener;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;

class RedPacketListListener implements GetRoomRedPacketInfoListener  {

    final RedPacketManager manager;
    final long roomId;

    RedPacketListListener(RedPacketManager manager, long roomId) {
        this.manager = manager;
        this.roomId = roomId;
    }

    @Override
    public void onRedPacketNotified(List<RedPacketNotification> list) throws RemoteException {
        manager.notifyPacketList(roomId, list);
    }

    @Override
    public void onRoomInfoResult(int resCode, String roomId) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;

/**
 * Hands the room's red packet notifications to the listener on the main thread.
 */
class UserListTask implements Runnable {
    final RedPacketNotifyStub stub;
    final List<RedPacketNotification> list;

    UserListTask(RedPacketNotifyStub stub, List<RedPacketNotification> list) {
        this.stub = stub;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            stub.owner.onRedPacketNotified(list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

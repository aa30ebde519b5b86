/*
 * Replays one red packet info result to the GetRedPacketInfoListener held by a
 * RedPacketInfoListenerStub, on whichever thread runs it.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class RedPacketInfoRunnable implements Runnable {
    final int code;
    final double amount;
    final RedPacketInfoListenerStub owner;
    final int count;
    final int status;
    final int total;
    final String message;
    final String name;
    final List list;

    /**
     * Parameters follow the listener's onRedPacketInfoResult order, not their names: code carries
     * totalCount, amount totalMoney, name redPacketName, count type, message nickName, total
     * roomId; run passes them back in that order.
     */
    RedPacketInfoRunnable(RedPacketInfoListenerStub owner, int code, double amount, String name, int count, String message, int status, int total, List list) {
        this.owner = owner;
        this.code = code;
        this.amount = amount;
        this.name = name;
        this.count = count;
        this.message = message;
        this.status = status;
        this.total = total;
        this.list = list;
    }

    @Override
    public void run() {
        if (this.owner.owner != null) {
            try {
                this.owner.owner.onRedPacketInfoResult(this.code, this.amount, this.name, this.count, this.message, this.status, this.total, this.list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

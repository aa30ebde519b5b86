package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Hands a room red packet info result (code and message) to the listener on the main thread.
 */
class MessageTask implements Runnable {
    final RedPacketNotifyStub stub;
    final int code;
    final String message;

    MessageTask(RedPacketNotifyStub stub, int code, String message) {
        this.stub = stub;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            stub.owner.onRoomInfoResult(code, message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

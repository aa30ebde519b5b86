/*
 * Sends a red packet info error code and message to the GetRedPacketInfoListener held by a
 * RedPacketInfoListenerStub; a null listener means no call, and a RemoteException is printed and
 * swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class RedPacketIntStrRunnable implements Runnable {
    final int code;
    final RedPacketInfoListenerStub owner;
    final String text;

    RedPacketIntStrRunnable(RedPacketInfoListenerStub owner, int code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.owner.owner != null) {
            try {
                this.owner.owner.onRedPacketInfoError(this.code, this.text);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

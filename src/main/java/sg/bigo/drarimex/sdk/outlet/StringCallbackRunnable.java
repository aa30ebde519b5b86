/*
 * Hands a generated red packet id to the GenerateRedPacketListener kept by a
 * RedPacketCallbackStub; nothing happens when it is null, and a RemoteException is printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class StringCallbackRunnable implements Runnable {
    final RedPacketCallbackStub owner;
    final String text;

    StringCallbackRunnable(RedPacketCallbackStub owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.owner.owner != null) {
            try {
                this.owner.owner.onRedPacketGenerated(this.text);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

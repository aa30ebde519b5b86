/*
 * Reports a red packet generation error code and message to the GenerateRedPacketListener held by
 * a RedPacketCallbackStub, doing nothing when that listener is null and printing any
 * RemoteException.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class IntStrCallbackRunnable implements Runnable {
    final int code;
    final RedPacketCallbackStub owner;
    final String text;

    IntStrCallbackRunnable(RedPacketCallbackStub owner, int code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.owner.owner != null) {
            try {
                this.owner.owner.onGenerateError(this.code, this.text);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

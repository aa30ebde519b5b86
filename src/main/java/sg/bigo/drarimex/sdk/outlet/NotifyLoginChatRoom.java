/*
 * Carries three bytes and two booleans to the group callback's onByteFlagsEvent, logging under the
 * GroupLet tag before the call.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class NotifyLoginChatRoom implements Runnable {
    final boolean firstFlag;
    final byte firstByte;
    final byte secondByte;
    final byte thirdByte;
    final boolean secondFlag;
    final GroupCallbackStub stub;

    /**
     * Bytes and flags alternate: byte, flag, byte, flag, byte. run forwards them in exactly this
     * order, so a caller that swaps two bytes or the two flags still compiles and goes unnoticed.
     */
    NotifyLoginChatRoom(GroupCallbackStub groupCallbackStub, byte firstByte, boolean firstFlag, byte secondByte, boolean secondFlag, byte thirdByte) {
        this.stub = groupCallbackStub;
        this.firstByte = firstByte;
        this.firstFlag = firstFlag;
        this.secondByte = secondByte;
        this.secondFlag = secondFlag;
        this.thirdByte = thirdByte;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            AppLog.i("GroupLet", "grouplet onLoginChatRoom");
            // The log line above runs first, so it appears even when this call throws.
            this.stub.callback.onByteFlagsEvent(this.firstByte, this.firstFlag, this.secondByte, this.secondFlag, this.thirdByte);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

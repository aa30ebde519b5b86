/*
 * Defers an id, a flag byte, a raw attribute Map and an extra long to onLongByteMapLongEvent on
 * the group callback, writing a debug log first.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.util.AppLog;

class NotifyModifyChatRoomAttr implements Runnable {
    final Map attrs;
    final byte flag;
    final long id;
    final long extraValue;
    final GroupCallbackStub stub;

    NotifyModifyChatRoomAttr(GroupCallbackStub groupCallbackStub, long id, byte flag, Map attrs, long extraValue) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.flag = flag;
        this.attrs = attrs;
        this.extraValue = extraValue;
    }

    @Override // java.lang.Runnable
    public void run() {
        // This log call sits outside the try and runs before delivery, so the message appears
        // whether or not the callback then throws.
        AppLog.d("GroupLet", "call back,onModifyChatRoomAttrRes()");
        try {
            this.stub.callback.onLongByteMapLongEvent(this.id, this.flag, this.attrs, this.extraValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

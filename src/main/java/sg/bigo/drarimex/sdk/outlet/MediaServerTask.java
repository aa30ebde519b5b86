/*
 * Replays one onMediaServerEvent call on the handler's thread. The constructor takes code,
 * groupId, value and the PYYMediaServerInfo in the stub's parameter order. run forwards them in
 * that same order to the owner's listener and prints any RemoteException.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;

class MediaServerTask implements Runnable {

    final GroupCallbackStub owner;
    final int code;
    final long groupId;
    final PYYMediaServerInfo info;
    final int value;

    MediaServerTask(GroupCallbackStub groupCallbackStub, int code, long groupId, int value, PYYMediaServerInfo pYYMediaServerInfo) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.groupId = groupId;
        this.value = value;
        this.info = pYYMediaServerInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onMediaServerEvent(this.code, this.groupId, this.value, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Twin of MediaServerTask with the same four values, but run calls onMediaServerUpdated instead,
 * which keeps the two events distinct for the listener. The int held in version is passed third,
 * between groupId and info, and a RemoteException is only printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;

class MediaServerYTask implements Runnable {

    final GroupCallbackStub owner;
    final int code;
    final long groupId;
    final int version;
    final PYYMediaServerInfo info;

    MediaServerYTask(GroupCallbackStub groupCallbackStub, int code, long groupId, int version, PYYMediaServerInfo pYYMediaServerInfo) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.groupId = groupId;
        this.version = version;
        this.info = pYYMediaServerInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onMediaServerUpdated(this.code, this.groupId, this.version, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Replays a notice result (group id, type byte and notice list) to the GetGroupNoticeListener from
 * the owning stub's CallbackHolder, in the same argument order the stub received.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetGroupNoticeListener;

class GroupNoticeRunnable implements Runnable {
    final long id;
    final List list;
    final GroupNoticeListenerStub owner;
    final byte type;

    GroupNoticeRunnable(GroupNoticeListenerStub owner, long id, byte type, List list) {
        this.owner = owner;
        this.id = id;
        this.type = type;
        this.list = list;
    }

    @Override
    public void run() {
        // Looked up when this runs, not when it was posted; a null result means the notice is
        // dropped.
        GetGroupNoticeListener listener = (GetGroupNoticeListener) this.owner.owner.get();
        if (listener != null) {
            try {
                listener.onGroupNoticeReceived(this.id, this.type, this.list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

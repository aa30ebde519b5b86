package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetGroupInfoOfParentListener;

/**
 * Main-thread delivery of a parent's group info list.
 */
class ApplyListRunnable implements Runnable {
    final List list;
    final GroupAppliedListenerStub owner;

    ApplyListRunnable(GroupAppliedListenerStub owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        // the holder only decides whether to deliver; the call goes to the directly kept listener
        if ((GetGroupInfoOfParentListener) this.owner.owner.get() != null) {
            try {
                // The call goes to the listener kept on the stub, not to the one from the holder.
                this.owner.listener.onGroupInfoOfParentReceived(this.list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

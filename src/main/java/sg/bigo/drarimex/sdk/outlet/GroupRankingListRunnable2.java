package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;

/**
 * Main-thread delivery of a ranking list for GroupRankingListenerStub2; it is skipped when no
 * listener remains.
 */
class GroupRankingListRunnable2 implements Runnable {
    final List list;
    final GroupRankingListenerStub2 owner;

    GroupRankingListRunnable2(GroupRankingListenerStub2 owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        GetFamilyUsersRankingListListener listener = (GetFamilyUsersRankingListListener) this.owner.owner.get();
        if (listener != null) {
            try {
                // The list reference is forwarded untouched.
                listener.onFamilyUsersRankingReceived(this.list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

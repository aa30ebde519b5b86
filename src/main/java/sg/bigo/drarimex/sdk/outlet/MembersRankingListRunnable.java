package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;

/**
 * Main-thread delivery of a ranking list for MembersRankingListenerStub; it is skipped when no
 * listener remains.
 */
class MembersRankingListRunnable implements Runnable {
    /**
     * Held as a raw List; the stub passes a List<UserRankingInfo>, so element types are not
     * checked here.
     */
    final List list;
    final MembersRankingListenerStub owner;

    MembersRankingListRunnable(MembersRankingListenerStub owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        // owner.owner is the stub's CallbackHolder, read only when the task runs; a null listener
        // means the list is dropped.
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

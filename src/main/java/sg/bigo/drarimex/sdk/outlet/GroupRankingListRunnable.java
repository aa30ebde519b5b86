/*
 * Passes the family users ranking list to the GetFamilyUsersRankingListListener that the owning
 * stub's CallbackHolder returns when this runs; a null result skips delivery and a RemoteException
 * is only printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;

class GroupRankingListRunnable implements Runnable {
    final List list;
    final GroupRankingListenerStub owner;

    GroupRankingListRunnable(GroupRankingListenerStub owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        GetFamilyUsersRankingListListener listener = (GetFamilyUsersRankingListListener) this.owner.owner.get();
        if (listener != null) {
            try {
                listener.onFamilyUsersRankingReceived(this.list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

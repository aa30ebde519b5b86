/*
 * Delivers a received family ranking list to the listener held by the stub's CallbackHolder, on
 * whatever thread runs the task.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetFamilyRankingListListener;

class FamilyRankingTask implements Runnable {
    final FamilyRankingStub stub;
    final List list;

    FamilyRankingTask(FamilyRankingStub familyRankingStub, List list) {
        this.stub = familyRankingStub;
        this.list = list;
    }

    @Override
    public void run() {
        // The cast throws ClassCastException if the holder wraps another type. A null result means
        // there is no listener, and the list is then dropped without error.
        GetFamilyRankingListListener listener = (GetFamilyRankingListListener) this.stub.handler.get();
        if (listener != null) {
            try {
                listener.onFamilyRankingReceived(this.list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

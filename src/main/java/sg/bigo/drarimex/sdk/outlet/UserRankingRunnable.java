package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetUserRankingListListener;

/**
 * Main-thread delivery of four ranking ints; first to fourth match the stub's argument order.
 */
class UserRankingRunnable implements Runnable {
    /**
     * Fields are declared alphabetically, not in argument order; the constructor and run() rely on
     * the names first to fourth, never on declaration order.
     */
    final int first;
    final int fourth;
    final UserRankingListenerStub owner;
    final int second;
    final int third;

    /**
     * Values arrive in onUserRanking order, so first is familyId and fourth is receivedGiftCount.
     */
    UserRankingRunnable(UserRankingListenerStub owner, int first, int second, int third, int fourth) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        // The task does nothing when the holder no longer yields a listener.
        GetUserRankingListListener listener = (GetUserRankingListListener) this.owner.owner.get();
        if (listener != null) {
            try {
                // Swapping fields here would swap ranking values without any compile error, since
                // all four are int.
                listener.onUserRanking(this.first, this.second, this.third, this.fourth);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetUserRankingListListener;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

/**
 * Relays one user's ranking numbers, or an error code, to the main thread.
 */
final class UserRankingListenerStub extends GetUserRankingListListener.Stub {
    /**
     * Both posted runnables read the listener from this holder on the main thread.
     */
    final CallbackHolder owner;

    UserRankingListenerStub(CallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onUserRanking(int familyId, int diamondRank, int giftCount, int receivedGiftCount) throws RemoteException {
        // The four ints keep their position: familyId, diamondRank, giftCount, receivedGiftCount.
        GroupOutlet.mainHandler.post(new UserRankingRunnable(this, familyId, diamondRank, giftCount, receivedGiftCount));
    }

    @Override
    public void onError(int code) throws RemoteException {
        // Errors use the same handler as results, so they reach the listener in posting order.
        GroupOutlet.mainHandler.post(new UserRankingErrorRunnable(this, code));
    }
}

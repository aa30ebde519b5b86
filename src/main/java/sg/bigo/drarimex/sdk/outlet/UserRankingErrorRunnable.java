package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetUserRankingListListener;

/**
 * Main-thread delivery of a user ranking error code.
 */
class UserRankingErrorRunnable implements Runnable {
    final int code;
    final UserRankingListenerStub owner;

    UserRankingErrorRunnable(UserRankingListenerStub owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        // The listener is read when the task runs on the main thread; a holder that yields null
        // makes the task do nothing.
        GetUserRankingListListener listener = (GetUserRankingListListener) this.owner.owner.get();
        if (listener != null) {
            try {
                // A remote failure is printed and not propagated.
                listener.onError(this.code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;

/**
 * Main-thread delivery of a ranking error for MembersRankingListenerStub.
 */
class MembersRankingStrRunnable implements Runnable {
    final int code;
    final MembersRankingListenerStub owner;
    /**
     * The text is passed on exactly as received, null included.
     */
    final String text;

    MembersRankingStrRunnable(MembersRankingListenerStub owner, int code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        // The listener is looked up when the task runs; if the holder yields null, the error is
        // dropped without any other report.
        GetFamilyUsersRankingListListener listener = (GetFamilyUsersRankingListListener) this.owner.owner.get();
        if (listener != null) {
            try {
                // A failure is printed and swallowed so the main loop keeps running.
                listener.onError(this.code, this.text);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Forwards an error code and text to the GetFamilyRankingListListener obtained from a
 * FamilyRankingStub's handler field when run; if that lookup returns null the error is dropped,
 * and a RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetFamilyRankingListListener;

class GroupIntStrRunnable implements Runnable {
    final int code;
    final String text;
    final FamilyRankingStub holder;

    GroupIntStrRunnable(FamilyRankingStub holder, int code, String text) {
        this.holder = holder;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        GetFamilyRankingListListener listener = (GetFamilyRankingListListener) this.holder.handler.get();
        if (listener != null) {
            try {
                listener.onError(this.code, this.text);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Forwards a ranking error code and text, unchanged, to the GetFamilyUsersRankingListListener that
 * the owning stub's CallbackHolder yields at run time; nothing is called when it yields null, and
 * a RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;

class GroupRankingStrRunnable implements Runnable {
    final int code;
    final GroupRankingListenerStub owner;
    final String text;

    GroupRankingStrRunnable(GroupRankingListenerStub owner, int code, String text) {
        this.owner = owner;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        GetFamilyUsersRankingListListener listener = (GetFamilyUsersRankingListListener) this.owner.owner.get();
        if (listener != null) {
            try {
                listener.onError(this.code, this.text);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

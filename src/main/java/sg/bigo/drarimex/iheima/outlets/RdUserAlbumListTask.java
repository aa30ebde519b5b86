/*
 * Runnable that hands a raw List to a GetRdUserAlbumListener's onUserAlbum when run; a
 * RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdUserAlbumListener;

final class RdUserAlbumListTask implements Runnable {
    private GetRdUserAlbumListener callback;
    private List rlist;

    RdUserAlbumListTask(GetRdUserAlbumListener callback, List rlist) {
        this.callback = callback;
        this.rlist = rlist;
    }

    @Override
    public void run() {
        // A null callback is tolerated: the result is logged at verbose level and dropped, so run
        // does not throw a NullPointerException.
        if (callback == null) {
            LevelLogUtil.verbose("xhalo-app", "IGetRdUserAlbumListener return w/o UI");
            return;
        }
        try {
            callback.onUserAlbum(rlist);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

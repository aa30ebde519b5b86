/*
 * Binder-side receiver that hands one room ranking result or error to a wrapped listener through
 * CallbackPoster, then drops the listener so that later callbacks are ignored.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

public class RoomUserRankingListForwarder extends RoomUserRankingListListener.Stub {
    private RoomUserRankingListListener mListener;

    public RoomUserRankingListForwarder(RoomUserRankingListListener listener) {
        this.mListener = listener;
    }

    public void onRankingList(long uid, String groupName, List<RoomUserRankingInfo> rankingInfo) throws RemoteException {
        if (this.mListener != null) {
            // A success is posted with status 200 and the received data. An error is posted with
            // its reason, a zero uid, and a null name and list.
            CallbackPoster.postGroupRanking(this.mListener, 200, uid, groupName, rankingInfo);
            // Clearing the reference means only the first callback is delivered, and the listener
            // is released.
            this.mListener = null;
        }
    }

    public void onError(int reason) throws RemoteException {
        if (this.mListener != null) {
            CallbackPoster.postGroupRanking(this.mListener, reason, 0L, null, null);
            this.mListener = null;
        }
    }
}

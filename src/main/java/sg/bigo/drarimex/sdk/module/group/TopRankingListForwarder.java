/*
 * Binder-side receiver that forwards the first top-ranking result or error to a wrapped listener
 * through CallbackPoster, then forgets the listener.
 */
package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class TopRankingListForwarder extends GetRoomUserRankingTopListener.Stub {
    private GetRoomUserRankingTopListener mListener;

    public TopRankingListForwarder(GetRoomUserRankingTopListener listener) {
        this.mListener = listener;
    }

    public void onTopRanking(long uid, int topRanking) {
        if (this.mListener != null) {
            // A success is posted with status 200. Errors post their reason with a zero uid and a
            // zero rank.
            CallbackPoster.postRankingTop(this.mListener, 200, uid, topRanking);
            // After the first delivery the listener is null, so later callbacks do nothing.
            this.mListener = null;
        }
    }

    public void onError(int reason) {
        if (this.mListener != null) {
            CallbackPoster.postRankingTop(this.mListener, reason, 0L, 0);
            this.mListener = null;
        }
    }
}

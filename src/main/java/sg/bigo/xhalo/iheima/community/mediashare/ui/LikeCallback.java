/*
 * Receives the like list for one post and hands it to the owner's like view, together with the
 * like count and post id captured at construction. Errors are ignored, so on failure the like view
 * keeps its current state.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.List;

import sg.bigo.drarimex.sdk.module.videocommunity.KKGetLikesListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;

class LikeCallback implements KKGetLikesListener {
    final MSPlayerItemView owner;
    final int likeCount;
    final long postId;

    LikeCallback(MSPlayerItemView owner, int likeCount, long postId) {
        this.owner = owner;
        this.likeCount = likeCount;
        this.postId = postId;
    }

    @Override
    public void onLikesReceived(byte flag, List<VideoLike> list) throws RemoteException {
        // Visibility depends on the captured likeCount, not on the size of the received list. With
        // a count of 3 and an empty list, the view is still shown.
        if (likeCount > 0) {
            owner.likeView.setVisibility(View.VISIBLE);
        } else {
            owner.likeView.setVisibility(View.GONE);
        }
        // The list is bound even when the view has just been hidden, so the view's content stays
        // current.
        owner.likeView.bindLikes(likeCount, list, postId);
    }

    @Override
    public void onLikesError(int rescode) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}

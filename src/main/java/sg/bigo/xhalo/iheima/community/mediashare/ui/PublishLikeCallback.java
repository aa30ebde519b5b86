/*
 * Applies a successful like to an MSPlayerItemView. On success it switches both like buttons to
 * the enabled background, stores the returned like id on the view and its post, plays the like
 * animation, raises the count and refreshes the displayed count, then calls
 * MediaShareUtils.broadcastLikeRemoved. Failures are ignored.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;

class PublishLikeCallback implements sg.bigo.drarimex.sdk.module.callback.DataCallback {
    final long postId;
    final MSPlayerItemView view;

    PublishLikeCallback(MSPlayerItemView v, long postId) {
        view = v;
        this.postId = postId;
    }

    @Override
    public void onFailure(int resCode) throws android.os.RemoteException {
    }

    @Override
    public void onSuccess(long likeId) throws android.os.RemoteException {
        // Ignore the result if the view now shows another post
        long currentId = view.postId;
        // For example, a like sent for post 10 whose reply arrives after the view has moved to
        // post 20 finds 10 != 20 and changes nothing.
        if (postId != currentId) {
            return;
        }

        view.likeButtonHor.setBackgroundResource(R.drawable.xhalo_btn_ms_like_enable);
        view.likeButtonVer.setBackgroundResource(R.drawable.xhalo_btn_ms_like_enable);
        view.liked = true;
        view.likeId = likeId;
        view.post.likeIdByGetter = likeId;
        view.playLikeAnimation();
        // The count is raised locally by one before updateLikeCount rather than fetched again.
        view.likeCount++;
        view.updateLikeCount(view.likeCount, view.postId);
        MediaShareUtils.broadcastLikeRemoved();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

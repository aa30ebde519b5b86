/*
 * Applies a successful unlike to an MSPlayerItemView. Both like buttons get the disabled
 * background, liked is cleared, the like id is reset to 0 on the view and its post, the count is
 * lowered and redisplayed, and MediaShareUtils.broadcastLikeRemoved is called. Failures are
 * ignored.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;

class UnlikeCallback implements sg.bigo.drarimex.sdk.module.callback.DataCallback {
    final MSPlayerItemView view;

    UnlikeCallback(MSPlayerItemView v) {
        view = v;
    }

    @Override
    public void onFailure(int resCode) throws android.os.RemoteException {
    }

    @Override
    public void onSuccess(long likeId) throws android.os.RemoteException {
        view.likeButtonHor.setBackgroundResource(R.drawable.xhalo_btn_ms_like_disable);
        view.likeButtonVer.setBackgroundResource(R.drawable.xhalo_btn_ms_like_disable);
        view.liked = false;
        view.likeId = 0;
        view.post.likeIdByGetter = 0;
        view.likeCount--;
        view.updateLikeCount(view.likeCount, view.postId);
        MediaShareUtils.broadcastLikeRemoved();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

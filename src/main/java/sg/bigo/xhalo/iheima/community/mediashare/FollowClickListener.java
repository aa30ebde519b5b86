package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;

/**
 * Click handler for the add-follow icon; the view tag must be the VideoLike set in bind.
 */
class FollowClickListener implements View.OnClickListener {
    final VideoLikeAdapter adapter;

    FollowClickListener(VideoLikeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Any other tag, including none, makes the click do nothing.
        if (tag != null && tag instanceof VideoLike) {
            VideoLike userInfos = (VideoLike)tag;
            if (adapter.followListener != null) {
                // Passes the row's current relation along with the uid.
                adapter.followListener.onFollow(userInfos.uid, userInfos.relation);
            }
            LevelLogUtil.debug("VideoLikeListAdapter", "followed user:" + userInfos.uid);
        }
    }
}

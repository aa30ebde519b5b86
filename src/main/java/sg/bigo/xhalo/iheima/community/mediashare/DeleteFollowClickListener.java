package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Click handler for the relation icon of a mutual-follow row; the tag must be the Integer uid set
 * in bind.
 */
class DeleteFollowClickListener implements View.OnClickListener {
    final VideoLikeAdapter adapter;

    DeleteFollowClickListener(VideoLikeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer) {
            int uid = (Integer)tag;
            // Without a follow listener the click is only logged.
            if (adapter.followListener != null) {
                adapter.followListener.onDeleteFollow(uid);
            }
            LevelLogUtil.debug("VideoLikeListAdapter", "delete followed user:" + uid);
        }
    }
}

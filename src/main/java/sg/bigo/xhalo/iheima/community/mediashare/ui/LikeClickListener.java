/*
 * Long-press handler for the like control: if the item view is already liked it only replays the
 * like animation, otherwise it asks the view to like its current postId. Plain clicks do nothing.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;

class LikeClickListener implements MediaShareUtils.ShareClickListener {
    final MSPlayerItemView view;

    LikeClickListener(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLongClick(View v) {
        if (view.liked) {
            // Show animation if already liked
            view.playLikeAnimation();
            return;
        }

        view.setLike(view.postId);
    }
}

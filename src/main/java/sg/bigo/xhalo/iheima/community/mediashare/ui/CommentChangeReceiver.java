/*
 * Keeps an item view's comment counter and follow state in step with broadcasts about posts. An
 * added or removed comment moves the owner's comment count by one and shows the new count. Either
 * follow action makes the owner run its follow check on the poster again. All state read or
 * written here lives on the owning MSPlayerItemView and is reached through its fields.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;

class CommentChangeReceiver extends BroadcastReceiver {
    final MSPlayerItemView owner;

    CommentChangeReceiver(MSPlayerItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LevelLogUtil.debug("MSPlayerItemView", "onReceive action:" + action);
        // Both comment extras are checked in the same broadcast. An intent that carries both an
        // added and a removed comment therefore moves the count +1 and then -1, ending where it
        // started.
        if ("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED".equals(action)) {
            VideoComment commentItem = intent.getParcelableExtra("key_video_add_comment");
            // When comments are hidden, the counter itself is not updated, not only the label.
            // Pre-increment means a count of 4 becomes 5 and the text shows 5.
            if (commentItem != null && !owner.hideComments) {
                owner.commentCountText.setVisibility(View.VISIBLE);
                owner.commentCountText.setText(owner.context.getString(R.string.xhalo_community_mediashare_comment_num,
                        ++owner.commentCount));
            }

            VideoCommentItem comment = intent.getParcelableExtra("key_video_remove_comment");
            if (comment != null && !owner.hideComments) {
                owner.commentCountText.setVisibility(View.VISIBLE);
                owner.commentCountText.setText(owner.context.getString(R.string.xhalo_community_mediashare_comment_num,
                        --owner.commentCount));
            }

        } else if ("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_DELETE_FOLLOW".equals(action)
                || "sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_ADD_FOLLOW".equals(action)) {
            // Adding or deleting a follow leads to the same call, made with the owner's stored
            // poster uid.
            owner.isFollowing(owner.posterUid);
        }
    }
}

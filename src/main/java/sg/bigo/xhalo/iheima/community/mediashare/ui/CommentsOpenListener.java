/*
 * Click handler that opens MediaShareDetailAllCommentsActivity for one post, passing the post id
 * and poster id as the key_post_id and key_poster_id extras.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.MediaShareDetailAllCommentsActivity;

class CommentsOpenListener implements View.OnClickListener {
    final SimpleVideoCommentView view;
    final long postId;
    final int posterId;

    CommentsOpenListener(SimpleVideoCommentView view, long postId, int posterId) {
        this.view = view;
        this.postId = postId;
        this.posterId = posterId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.getContext(), MediaShareDetailAllCommentsActivity.class);
        intent.putExtra("key_post_id", postId);
        intent.putExtra("key_poster_id", posterId);
        // Both ids are the values fixed when the listener was built, not re-read from the view on
        // click, so the view needs a new listener when it shows a different post.
        view.getContext().startActivity(intent);
    }
}

/*
 * Click handler that opens VideoLikeListActivity for a post, passing the post id and total like
 * count as the videolike_post_id and videolike_total_num extras.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.community.mediashare.VideoLikeListActivity;

class LikeListOpenListener implements View.OnClickListener {

    final SimpleVideoLikeView view;
    final long postId;
    final int totalNum;

    LikeListOpenListener(SimpleVideoLikeView view, long postId, int totalNum) {
        this.view = view;
        this.postId = postId;
        this.totalNum = totalNum;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.getContext(), VideoLikeListActivity.class);
        intent.putExtra("videolike_post_id", postId);
        // totalNum is the count captured when the listener was created, so later count changes on
        // the view reach the activity only if a new listener is built.
        intent.putExtra("videolike_total_num", totalNum);
        view.getContext().startActivity(intent);
    }
}

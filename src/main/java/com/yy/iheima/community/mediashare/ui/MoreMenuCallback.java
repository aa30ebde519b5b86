package com.yy.iheima.community.mediashare.ui;

import android.widget.Toast;

import com.yy.iheima.community.mediashare.util.FollowHelper;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.yymeet.R;

/**
 * The video's "more" menu: others' videos can be reported (item 1, after the label), the user's
 * own deleted (item 0).
 */
class MoreMenuCallback implements ActionDialog.ItemClickCallback {
    final MSPlayerItemView view;
    final int posterUid;
    final int myUid;
    final long postId;

    MoreMenuCallback(MSPlayerItemView view, int posterUid, int myUid, long postId) {
        this.view = view;
        this.posterUid = posterUid;
        this.myUid = myUid;
        this.postId = postId;
    }

    @Override
    public void onItemClick(int index) {
        // A posterUid of 0 never counts as the user's own video, even when myUid is 0, so it goes
        // to the report branch.
        if (posterUid != 0 && posterUid == myUid) {
            if (index == 0) {
                view.deletePost(postId);
            }
            // On one's own video every other index does nothing.
            return;
        }
        // A post this user already reported, keyed by myUid and postId, is not sent again.
        if (index != 1 || FollowHelper.isReported(view.getContext(), myUid, postId)) {
            return;
        }
        try {
            VideoCommunityApi.reportPost(postId, posterUid, new VideoCommunityApi.ResultCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    // The post is recorded as reported only after the server accepts it, so a
                    // failed report can be tried again.
                    FollowHelper.addReportedPost(view.getContext(), myUid, postId);
                    Toast.makeText(view.getContext(), R.string.impeach_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(int reason) {
                    Toast.makeText(view.getContext(), R.string.impeach_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (YYServiceUnboundException e) {
            // An unbound service gets the same message as a failed report.
            Toast.makeText(view.getContext(), R.string.impeach_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

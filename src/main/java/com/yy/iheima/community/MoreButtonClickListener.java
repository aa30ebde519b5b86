package com.yy.iheima.community;

import android.view.View;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * The top bar's "more" button of the detail screen: the post menu (copy, the poster's posts,
 * report).
 */
class MoreButtonClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;
    ActionSheetDialog dialog;

    MoreButtonClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The menu needs the post, so taps before it has loaded do nothing.
        if (activity.feedItem != null && activity.feedItem.mainPost != null) {
            // The returned dialog is kept and handed to the next call. The fourth argument is
            // false when the screen was opened from the mask list.
            dialog = CommunityUtils.showMoreDialog(activity, dialog, activity.feedItem.mainPost,
                    !activity.fromMaskList, null);
        }
    }
}

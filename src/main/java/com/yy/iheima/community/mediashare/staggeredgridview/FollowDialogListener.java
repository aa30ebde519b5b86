package com.yy.iheima.community.mediashare.staggeredgridview;

import android.view.View;

import com.yy.iheima.widget.dialog.MessageDialog;

/**
 * "Nobody here to follow?" dialog: "have a look" opens the other tab; "follow all" follows every
 * recommended user.
 */
class FollowDialogListener implements MessageDialog.OnButtonClickListener {
    final MediaShareFocusFragment fragment;

    FollowDialogListener(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MessageDialog dialog, View v, int which) {
        dialog.dismiss();
        // The positive button is "have a look" and opens tab 1.
        if (which == MessageDialog.BUTTON_POSITIVE) {
            if (fragment.mTabListener != null) {
                fragment.mTabListener.selectTab(1);
            }
        } else {
            // Follows every recommended user and ignores the picks; this dialog comes up only when
            // none is picked.
            fragment.followUsers(fragment.mRecommendAdapter.getSelectedUids(true));
        }
    }
}

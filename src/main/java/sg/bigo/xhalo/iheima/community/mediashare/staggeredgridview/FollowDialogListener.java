package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * The dialog shown when the user unpicked every recommended user: "look around" opens the found
 * page, "follow all" follows every recommended user.
 */
class FollowDialogListener implements View.OnClickListener {
    final MediaShareFocusFragment fragment;

    FollowDialogListener(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, whichever button was tapped; it may already be gone, hence
        // the null check.
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
        if (v.getId() == DialogButtonIds.POSITIVE) {
            if (fragment.tabSwitchListener != null) {
                // Tab 1 is the found page ("look around").
                fragment.tabSwitchListener.onTabSelected(1);
            }
        } else if (v.getId() == DialogButtonIds.NEGATIVE) {
            // Here the negative button is "follow all", not a cancel.
            fragment.followUsers(fragment.recommendAdapter.getSelectedUids(true));
        }
    }
}

package com.yy.iheima.recruit;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * The gender sheet: its first item is the gender stored as 2, the second the one stored as 1
 * (the order of R.array.gender).
 */
class GenderItemClickListener implements ActionSheetDialog.OnItemClickListener {
    final RecruitResumeActivity activity;

    GenderItemClickListener(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        // Any index but 0 and 1 changes nothing; reordering R.array.gender means swapping these
        // two values too.
        if (index == 0) {
            activity.updateGender((byte) 2);
        } else if (index == 1) {
            activity.updateGender((byte) 1);
        }
    }
}

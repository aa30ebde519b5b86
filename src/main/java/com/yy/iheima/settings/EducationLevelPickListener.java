package com.yy.iheima.settings;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * The education level sheet: the picked row starts the school search for that level.
 */
class EducationLevelPickListener implements ActionSheetDialog.OnItemClickListener {
    final ExperienceProfileFragment fragment;

    EducationLevelPickListener(ExperienceProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index) {
        // The sheet's row index is passed as the level, so the row order must match the levels
        // startSchoolSearch expects.
        fragment.startSchoolSearch(index);
    }
}

package com.yy.iheima.community;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * "Delete" in the menu of a picked picture removes it from the post.
 */
class DeleteImageDialogListener implements ActionSheetDialog.OnItemClickListener {
    final PublishActivity activity;
    /**
     * Fixed when the menu opens.
     */
    final int position;

    DeleteImageDialogListener(PublishActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemClick(int index) {
        // Any other index leaves the pictures unchanged.
        if (index == 0) {
            activity.photoAdapter.removeImage(position);
        }
    }
}

package com.yy.iheima.community.mediashare.personalpage;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * Where the new cover comes from: the gallery (0) or the camera (1).
 */
class ActionSheetCallback implements ActionSheetDialog.ActionSheetListener {
    final VideoCommunityPersonalPageFragment fragment;
    final ActionSheetDialog dialog;

    ActionSheetCallback(VideoCommunityPersonalPageFragment fragment, ActionSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int index) {
        // The sheet is dismissed even when the fragment has left its activity.
        dialog.dismiss();
        if (fragment.getActivity() == null) {
            return;
        }
        // Indexes other than 0 and 1 do nothing.
        if (index == 0) {
            fragment.pickFromGallery();
        } else if (index == 1) {
            fragment.takePhoto(fragment.getActivity(), fragment.tempPhotoFile);
        }
    }
}

package com.yy.iheima.login;

import android.view.View;

import com.yy.iheima.util.PhotoPicker;
import com.yy.yymeet.R;

/**
 * The set-an-avatar hint of the name-and-avatar step: "go set" opens the photo picker and the
 * registration waits for the picture; "skip" registers without one.
 */
class NameConflictDialogListener implements View.OnClickListener {
    final FillNameAndAvatorActivity activity;

    NameConflictDialogListener(FillNameAndAvatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            if (activity.checkStorageAvailable()) {
                // Set before the picker opens, so registration waits for the picture; without
                // storage nothing happens.
                activity.waitingForAvatar = true;
                PhotoPicker.pickPhoto(activity, activity.tempPhotoFile);
            }
        } else {
            // Skip registers at once with the pin the step already has.
            activity.prepareRegister(activity.pinCode);
        }
    }
}

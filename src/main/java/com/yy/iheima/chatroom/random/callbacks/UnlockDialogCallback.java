package com.yy.iheima.chatroom.random.callbacks;

import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.yymeet.R;

import java.io.File;

/**
 * The buttons of the album unlock dialog: upload offers the photo sources for a new album photo
 * (picker type 1001), any other button just closes the dialog.
 */
class UnlockDialogCallback implements View.OnClickListener {
    final RandomProfileModel owner;
    final Fragment fragment;
    final File clipTempFile;

    UnlockDialogCallback(RandomProfileModel owner, Fragment fragment, File clipTempFile) {
        this.owner = owner;
        this.fragment = fragment;
        this.clipTempFile = clipTempFile;
    }

    @Override
    public void onClick(View v) {
        // Closed for every button; it may already be gone.
        if (owner.unlockDialog != null) {
            owner.unlockDialog.dismiss();
        }
        // Only btn_positive goes on to the photo sources.
        if (v.getId() == R.id.btn_positive) {
            owner.showPhotoPickerDialog(fragment, clipTempFile, 1001);
        }
    }
}

package com.yy.iheima.chatroom.random.callbacks;

import android.support.v4.app.Fragment;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

import java.io.File;

/**
 * The photo source sheet of the random-room profile: item 0 picks from the gallery, item 1 takes
 * a picture into the temporary file; the request codes follow the picker type.
 */
class PhotoPickerCallback implements ActionSheetDialog.OnItemClickListener {
    final RandomProfileModel owner;
    final Fragment fragment;
    final int type;
    final File cameraTempFile;

    PhotoPickerCallback(RandomProfileModel owner, Fragment fragment, int type, File cameraTempFile) {
        this.owner = owner;
        this.fragment = fragment;
        this.type = type;
        this.cameraTempFile = cameraTempFile;
    }

    @Override
    public void onItemClick(int index) {
        // Indexes follow the order of the sheet's items; any other index, such as a cancel item,
        // does nothing.
        if (index == 0) {
            owner.openGallery(fragment, type);
        } else if (index == 1) {
            owner.openCamera(fragment, cameraTempFile, type);
        }
    }
}

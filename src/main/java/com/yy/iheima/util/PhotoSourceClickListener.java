/*
 * Routes clicks from the photo-source dialog. The camera option first checks external storage, the
 * album option opens the gallery, and any other view only notifies the dismiss listener. The
 * dialog is dismissed on every path.
 */
package com.yy.iheima.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.yymeet.R;

import java.io.File;

final class PhotoSourceClickListener implements View.OnClickListener {
    final TextView takePhoto;
    final Activity activity;
    final AlertDialog contactsLoadingDialog;
    final File photoFile;
    final TextView selectFromAlbum;
    final DialogInterface.OnDismissListener listener;

    PhotoSourceClickListener(TextView takePhoto, Activity activity, AlertDialog contactsLoadingDialog, File photoFile, TextView selectFromAlbum, DialogInterface.OnDismissListener listener) {
        this.takePhoto = takePhoto;
        this.activity = activity;
        this.contactsLoadingDialog = contactsLoadingDialog;
        this.photoFile = photoFile;
        this.selectFromAlbum = selectFromAlbum;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == takePhoto) {
            // Without external storage, a toast is shown and the dialog is closed before
            // returning, so the camera is never started.
            if (!ExternalStorageUtil.isAvailable()) {
                Toast.makeText(activity, activity.getString(R.string.no_sdcard_to_take_photo), Toast.LENGTH_SHORT).show();
                contactsLoadingDialog.dismiss();

                return;
            }

            PhotoPickerHelper.startCamera(activity, photoFile);
        } else if (v == selectFromAlbum) {
            PhotoPickerHelper.openGallery(activity);
        } else {
            // Only clicks on other views notify the listener. The camera and album paths dismiss
            // without calling it.
            if (listener != null) 
                listener.onDismiss(contactsLoadingDialog);
        }
        // Dismissed after the launch call, so the dialog closes whether or not the target activity
        // started.
        contactsLoadingDialog.dismiss();
    }
}

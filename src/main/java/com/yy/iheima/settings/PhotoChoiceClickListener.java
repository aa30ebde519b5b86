/*
 * Handles the photo source dialog. The camera entry takes a photo, the gallery entry opens the
 * gallery, and the dialog is dismissed in every case. The clicked view is told apart by identity
 * against the two held TextViews.
 */
package com.yy.iheima.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.util.ExternalStorageUtil;
import com.yy.yymeet.R;

class PhotoChoiceClickListener implements View.OnClickListener {
    final CommonFeedBackActivity activity;
    final AlertDialog dialog;
    final TextView cameraView;
    final TextView galleryView;

    PhotoChoiceClickListener(CommonFeedBackActivity activity, TextView cameraView,
            AlertDialog dialog, TextView galleryView) {
        this.activity = activity;
        this.cameraView = cameraView;
        this.dialog = dialog;
        this.galleryView = galleryView;
    }

    @Override
    public void onClick(View view) {
        if (view == cameraView) {
            // Without external storage the camera is not started; a toast explains why and the
            // dialog closes early.
            if (!ExternalStorageUtil.isExternalStorageAvailable()) {
                Toast.makeText(activity, activity.getString(R.string.no_sdcard_to_take_photo),
                        Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            activity.takePhoto();
        } else if (view == galleryView) {
            activity.openGallery();
        }
        dialog.dismiss();
    }
}

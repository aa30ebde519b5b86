package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import sg.bigo.xhalo.R;

/**
 * The two choices of the photo source dialog: take a photo (into photoFile) or pick one from the
 * gallery. Either closes the dialog.
 */
final class PhotoSourceClickListener implements View.OnClickListener {
    final TextView takePhoto;
    final Activity activity;
    final AlertDialog dialog;
    final File photoFile;
    final TextView selectFromAlbum;
    final DialogInterface.OnDismissListener listener;

    PhotoSourceClickListener(TextView takePhoto, Activity activity, AlertDialog dialog, File photoFile,
                             TextView selectFromAlbum, DialogInterface.OnDismissListener listener) {
        this.takePhoto = takePhoto;
        this.activity = activity;
        this.dialog = dialog;
        this.photoFile = photoFile;
        this.selectFromAlbum = selectFromAlbum;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two choices.
        if (v == takePhoto) {
            // Without shared storage there is nowhere to put the photo, so a toast shows and the
            // dialog closes without the camera.
            if (!ExternalStorageUtil.isAvailable()) {
                Toast.makeText(activity, R.string.xhalo_no_sdcard_to_take_photo, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // Returns here because the dialog is already dismissed.
                return;
            }
            PhotoPickerUtil.startCameraCapture(activity, photoFile);
        } else if (v == selectFromAlbum) {
            PhotoPickerUtil.startGalleryPick(activity);
        } else if (listener != null) {
            listener.onDismiss(dialog);
        }
        // Every branch closes the dialog.
        dialog.dismiss();
    }
}

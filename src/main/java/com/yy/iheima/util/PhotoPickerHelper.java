/*
 * Lets the user choose a photo source and launches the camera, gallery or image-clipping activity
 * with startActivityForResult. showPhotoSourceDialogWithListener builds the chooser dialog and
 * attaches a PhotoSourceClickListener for clicks and a DialogCancelListener for cancels. Both
 * share the same dialog and optional dismiss listener. Results come back to the activity under
 * request codes 3344 (camera), 3345 (gallery) and 4400 (clip).
 */
package com.yy.iheima.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.util.clipimage.ClipImageActivity;
import com.yy.yymeet.R;

import java.io.File;

public class PhotoPickerHelper {

    public static void showPhotoSourceDialog(final Activity activity,
            final File photoFile) {
        // With a null listener, the dialog still works but nothing is notified on cancel or
        // dismiss.
        showPhotoSourceDialogWithListener(activity, photoFile, null);
    }

    public static void showPhotoSourceDialogWithListener(final Activity activity, //
            final File photoFile, //
            final DialogInterface.OnDismissListener listener) {
        final AlertDialog contactsLoadingDialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // alert's own layout rather than being overwritten when it shows.
        contactsLoadingDialog.show();

        final Window window = contactsLoadingDialog.getWindow();
        window.setContentView(R.layout.layout_select_photo_source);

        final TextView takePhoto = (TextView) window
                .findViewById(R.id.tv_take_photo);
        final TextView selectFromAlbum = (TextView) window
                .findViewById(R.id.tv_select_from_album);
        contactsLoadingDialog.setCanceledOnTouchOutside(true);
        // The camera option is hidden only when the storage state string is empty. Any other state
        // keeps it visible, and the click handler checks availability again.
        if (TextUtils.isEmpty(Environment.getExternalStorageState())) {
            takePhoto.setVisibility(View.GONE);
        }
        // Back press or a touch outside the dialog cancels it, which reaches the listener through
        // DialogCancelListener.
        contactsLoadingDialog.setOnCancelListener(new DialogCancelListener(listener, contactsLoadingDialog));
        // One listener serves both options and tells them apart by comparing view identity.
        final PhotoSourceClickListener clickListener = new PhotoSourceClickListener(takePhoto, //
                activity, //
                contactsLoadingDialog, //
                photoFile, //
                selectFromAlbum, //
                listener);
        takePhoto.setOnClickListener(clickListener);
        selectFromAlbum.setOnClickListener(clickListener);
    }

    public static void startCropActivity(final Activity activity, final File photoFile) {
        // The intent carries the photo path as "image_path". If no activity handles it, the error
        // is only printed and nothing starts.
        final Intent intent = createClipIntent(activity.getApplicationContext(), photoFile);
        try {
            activity.startActivityForResult(intent, 4400);
        } catch (final ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static Intent createClipIntent(final Context context, final File photoFile) {
        final Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra("image_path", photoFile.getPath());
        return intent;
    }

    static void startCamera(final Activity activity, final File photoFile) {
        // If no camera app handles the intent, nothing happens and no message is shown.
        try {
            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Uses a file Uri when external storage is mounted, otherwise the internal storage
            // provider's content Uri.
            final Uri uri = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri
                    .fromFile(photoFile) : InternalStorageContentProvider.CONTENT_URI;

            // "output" is the key the camera reads as its save location, and "return-data" also
            // asks for the image in the result.
            intent.putExtra("output", uri);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 3344);
        } catch (final ActivityNotFoundException e) {
        }
    }

    static void openGallery(final Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        // SINGLE_TOP avoids stacking a second picker if one is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        try {
            activity.startActivityForResult(intent, 3345);
        } catch (final Exception e) {
            // Any failure to start the picker, not just a missing activity, shows this toast.
            Toast.makeText(activity, R.string.setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT).show();
        }
    }
}

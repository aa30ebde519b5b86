package com.yy.iheima.util;

import android.app.Activity;

import java.io.File;

/**
 * The avatar picture steps under the names this screen uses: choosing the source (camera or
 * gallery, request codes 3344 / 3345) and cropping (ClipImageActivity, request code 4400); the work
 * is {@link PhotoPickerHelper}'s.
 */
public final class AvatarUtils {

    private AvatarUtils() {
    }

    /** Asks camera or gallery; the picture ends in photoFile (camera) or comes as the result's data. */
    public static void choosePhoto(Activity activity, File photoFile) {
        // The caller's onActivityResult gets the answer under request code 3344 or 3345, depending
        // on the source chosen.
        PhotoPickerHelper.showPhotoSourceDialog(activity, photoFile);
    }

    /** Opens the crop screen on photoFile; the cropped picture's path comes back as "image_path". */
    public static void cropPhoto(Activity activity, File photoFile) {
        // The caller's onActivityResult gets the answer under request code 4400.
        PhotoPickerHelper.startCropActivity(activity, photoFile);
    }
}

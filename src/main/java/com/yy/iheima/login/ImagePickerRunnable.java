/*
 * Opens a system chooser for picking an image from any app that offers openable image content. The
 * picked result returns to the account activity's onActivityResult with request code 1. If no app
 * can handle the request, a long toast tells the user there is no option.
 */
package com.yy.iheima.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class ImagePickerRunnable implements Runnable {
    private final FindBackAccountActivity.FileOpenApp fileOpenApp;

    ImagePickerRunnable(FindBackAccountActivity.FileOpenApp fileOpenApp) {
        this.fileOpenApp = fileOpenApp;
    }

    @Override public void run() {
        BaseLogger.info(FindBackAccountActivity.class.getSimpleName(), "FileOpenApp -> getImage");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE restricts the choice to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        try {
            // The chooser title comes from the ID card string, so the user sees what image is
            // being asked for.
            fileOpenApp.activity.startActivityForResult(
                    Intent.createChooser(intent,
                            fileOpenApp.activity.getString(R.string.find_back_account_ID_card)),
                    1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fileOpenApp.activity.getApplicationContext(),
                    fileOpenApp.activity.getString(R.string.find_back_account_no_option),
                    Toast.LENGTH_LONG).show();
        }
    }
}

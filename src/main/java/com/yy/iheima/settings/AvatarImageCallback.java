/*
 * Saves an avatar bitmap delivered by Volley's ImageLoader into a fixed temporary file and records
 * its path on the contact-setting activity. The file goes to external storage when the
 * storageState passed in is "mounted", the value of Environment.MEDIA_MOUNTED, and to the app's
 * internal files directory otherwise. Load errors are only logged.
 */
package com.yy.iheima.settings;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.yy.sdk.util.BaseLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class AvatarImageCallback implements ImageLoader.ImageListener {

    final PhoneBookContactSettingActivity activity;
    // memory state or sd card state
    final String storageState;

    AvatarImageCallback(PhoneBookContactSettingActivity activity, String storageState) {
        this.activity = activity;
        this.storageState = storageState;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        // A null container, or one without a bitmap yet, is ignored, so nothing is written.
        if (container != null && container.getBitmap() != null) {
            Bitmap bit = container.getBitmap();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            File tempFile;
            if ("mounted".equals(storageState)) {
                tempFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo_from_url");
            } else {
                tempFile = new File(activity.getFilesDir(), ".temp_photo_from_url");
            }

            try {
                // The file name is fixed, so each response replaces the previous temporary photo
                // in the chosen directory.
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                OutputStream out = new FileOutputStream(tempFile);
                // JPEG at quality 90 out of 100.
                bit.compress(format, 90, out);
                out.flush();
                out.close();
                //将文件路径保存下来
                if(TextUtils.isEmpty(activity.newImagePath)) {
                    // Set only when newImagePath is empty, so a path chosen earlier is kept even
                    // though the file itself is rewritten.
                    activity.newImagePath = tempFile.getPath();
                }
            } catch (FileNotFoundException e) {
                // I/O failures are printed and otherwise ignored, leaving newImagePath as it was.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        BaseLogger.error("PhoneBookContactSettingActivity", "ImageLoader onErrorResponse()");
    }
}

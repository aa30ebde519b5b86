package com.yy.iheima.community.upload;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Pair;

import com.yy.iheima.util.HttpHelper;

// Callback for a single file after upload service return
class ImagePrepareCallback implements HttpHelper.ResultCallback {
    final PhotoUploader uploader;
    final PhotoUploader.UploadItem item;
    
    ImagePrepareCallback(PhotoUploader uploader, PhotoUploader.UploadItem item) {
        this.uploader = uploader;
        this.item = item;
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onSuccess(int rescode, String result) {
        Pair<String, String> url = HttpHelper.parseUrlPair(result);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, opts);
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(item.path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (angle == 90 || angle == 270) {
            item.width = opts.outHeight;
            item.height = opts.outWidth;
        } else {
            item.width = opts.outWidth;
            item.height = opts.outHeight;
        }
        item.remoteUrl = url.first;
        item.thumbUrl = url.second;
        uploader.pending.remove(item);
        uploader.done.add(item);
        uploader.uploadedBytes += item.length;
        uploader.uploadNext();
    }

    @Override
    public void onFailure(int rescode, String errmsg, Throwable err) {
        String msg = "upload fail res: " + rescode + " pending:" + uploader.pending.size() + " done:" + uploader.done.size();
        uploader.postError(rescode, msg);
    }

}

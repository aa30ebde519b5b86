package com.yy.iheima.widget.touchimagepager.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.yy.sdk.util.BaseLogger;

/** A picture-viewer page showing a local picture file (a sent picture or a downloaded copy). */
public class FileTouchImageView extends UrlTouchImageView {

    public FileTouchImageView(Context context) {
        super(context);
    }

    public FileTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the picture file at path, scaled down to the screen. */
    @Override
    public void setUrl(String path) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new FileImageLoadTask();
        loadTask.execute(path);
    }

    /** Decodes a picture file off the UI thread. */
    public class FileImageLoadTask extends ImageLoadTask {

        @Override
        protected Object doInBackground(String... paths) {
            String path = paths.length > 0 ? paths[0] : null;
            if (path == null) {
                return null;
            }
            try {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= dm.widthPixels
                        || options.outHeight / (sample * 2) >= dm.heightPixels) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                return BitmapFactory.decodeFile(path, options);
            } catch (Exception e) {
                BaseLogger.error(TAG, "decode picture failed: " + path + " " + e);
            } catch (OutOfMemoryError e) {
                BaseLogger.error(TAG, "decode picture out of memory: " + path);
                System.gc();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onBitmapLoaded((Bitmap) result);
        }
    }
}

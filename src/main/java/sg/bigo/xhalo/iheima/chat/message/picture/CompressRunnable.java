package sg.bigo.xhalo.iheima.chat.message.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Compresses the picture previewed. The first run decodes it for the preview (message 255);
 * a run once it is shown hands the compressed file back (message 15).
 */
class CompressRunnable implements Runnable {
    /** Longest side of the preview, in pixels. */
    static final int PREVIEW_SIZE = 1280;

    final PicturePreviewActivity activity;

    CompressRunnable(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null bitmap marks the first run.
        if (activity.decodedBitmap == null) {
            activity.decodedBitmap = decodeScaled(activity.imagePath);
            activity.handler.sendEmptyMessage(255);
        } else {
            // imagePath becomes the compressed file before message 15 reads it.
            activity.imagePath = activity.compressImage();
            activity.handler.sendEmptyMessage(15);
        }
    }

    static Bitmap decodeScaled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the size, not the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Halves until the longest side is at most 1280, e.g. 4000x3000 gives sample 4 and
        // 1000x750. Unreadable bounds are not above 1280, so sample stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > PREVIEW_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

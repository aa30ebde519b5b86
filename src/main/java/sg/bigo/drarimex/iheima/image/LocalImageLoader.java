package sg.bigo.drarimex.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sg.bigo.drarimex.iheima.util.ImageSaver;

/**
 * Shows pictures of local files (thumbnails of the phone's photos and videos) in image views:
 * decodes them sampled to the view's size on a worker thread, optionally through the image cache,
 * and sets them on the main thread if the view still shows the same path.
 */
public class LocalImageLoader {
    static final String TAG = "LocalImageLoader";

    private static LocalImageLoader instance;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Two workers, so at most two files decode at once. Further tasks wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Context context;

    /** One picture to show: the file, the view it goes to, the size it is decoded for. */
    static final class ImageTask {
        final String path;
        final ImageView view;
        final int reqWidth;
        final int reqHeight;
        final boolean useCache;
        /** Degrees the picture is turned by when shown (its EXIF orientation). */
        final int rotation;

        ImageTask(String path, ImageView view, int reqWidth, int reqHeight, boolean useCache, int rotation) {
            this.path = path;
            this.view = view;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
            this.useCache = useCache;
            this.rotation = rotation;
        }
    }

    private LocalImageLoader(Context context) {
        // Uses the application context, because this instance is static and lives as long as the
        // process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context decides; contexts passed later are ignored.
     */
    public static synchronized LocalImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new LocalImageLoader(context);
        }
        return instance;
    }

    /**
     * Shows the file in the view: at once from the cache when allowed and there, else after
     * decoding it sampled to width x height.
     */
    public void load(ImageView view, String path, int width, int height, boolean useCache) {
        if (view == null || path == null) {
            return;
        }
        // The tag records what the view should show now. A decode that finishes for an older path
        // must not be set.
        view.setTag(path);
        // Reads the file's EXIF on the calling thread whether or not the cache hits, so cached
        // pictures are turned too.
        int rotation = readRotation(path);
        if (useCache) {
            Bitmap cached = ImageCacheManager.getInstance().getImageCache() != null
                    ? ImageCacheManager.getInstance().getImageCache().getBitmap(path) : null;
            if (cached != null) {
                showBitmap(view, cached, rotation);
                return;
            }
        }
        executor.execute(new ImageLoadRunnable(this, new ImageTask(path, view, width, height, useCache, rotation)));
    }

    /** The picture of the file sampled to about the size asked for; null when it can't be read. */
    Bitmap getUiImage(String path, int reqWidth, int reqHeight, boolean useCache) {
        if (useCache && ImageCacheManager.getInstance().getImageCache() != null) {
            Bitmap cached = ImageCacheManager.getInstance().getImageCache().getBitmap(path);
            if (cached != null) {
                return cached;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds pass decodes no pixels. A size of zero means the file is not a readable
        // image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Clamped to at least 1. For example, 4 decodes a 4000x3000 file as 1000x750.
        options.inSampleSize = Math.max(1, ImageSaver.calculateInSampleSize(options, reqWidth, reqHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Sets the picture, turned by the given degrees, on the view. */
    void showBitmap(ImageView view, Bitmap bitmap, int rotation) {
        if (bitmap == null) {
            return;
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Makes a new turned copy, so a cached bitmap itself stays unturned. For example, 90
            // degrees turns 400x300 into 300x400.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        view.setImageBitmap(bitmap);
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only plain turns are handled. Flipped or transposed orientations show unturned.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF can't be read shows unturned rather than failing the load.
            return 0;
        }
    }
}

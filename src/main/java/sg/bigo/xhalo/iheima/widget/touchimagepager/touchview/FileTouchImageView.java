/*
 * Loads a picture from a local file path instead of a URL. setUrl starts a FileImageLoadTask,
 * whose background step decodes the file using the display's pixel width and height. Its
 * completion step hands the result to the inherited onBitmapLoaded. A failed decode is logged and
 * yields null rather than throwing, so null is what the inherited handler receives in that case.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;

import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class FileTouchImageView extends UrlTouchImageView {

    public FileTouchImageView(Context context) {
        super(context);
    }

    public FileTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUrl(String path) {
        // Each call stores a fresh task in the inherited loadTask field and starts it with the
        // path as its only argument.
        loadTask = new FileImageLoadTask();
        loadTask.execute(path);
    }

    public class FileImageLoadTask extends ImageLoadTask {

        @Override
        protected Bitmap doInBackground(String... paths) {
            Bitmap bitmap = null;
            // Only the first argument is read; an empty argument array would throw here, outside
            // the try block.
            String path = paths[0];

            try {
                // Decode the file scaled down to the screen size
                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                bitmap = ImageSaver.decodeSampledByOrientation(path, displayMetrics.widthPixels, displayMetrics.heightPixels);
            } catch (Exception e) {
                e.printStackTrace();
                LevelLogUtil.errorWithThrowable("UrlTouchImageView$ImageLoadTask", "debug for #4188 doInBackground Exception", e);
            } catch (Error e) {
                e.printStackTrace();
                LevelLogUtil.errorWithThrowable("UrlTouchImageView$ImageLoadTask", "debug for #4188 doInBackground Error", e);
                if (e instanceof OutOfMemoryError) {
                    System.gc();
                }
            }
            Log.d("ImageLoadTask", "ImageLoadTask  doInBackground  bitmap null?" + (bitmap == null));
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object b) {
            // The result arrives as Object and is cast back to Bitmap; a null result passes
            // through the cast unchanged.
            onBitmapLoaded((Bitmap) b);
        }

        @Override
        protected void onBitmapLoaded(Bitmap bitmap) {
            super.onBitmapLoaded(bitmap);
            Log.d("ImageLoadTask", "ImageLoadTask  onCancelled  bitmap null?" + (bitmap == null));

        }
    }
}

/*
 * Runs one LocalImageLoader.ImageTask off the main thread. It decodes the image at the requested
 * size and optionally stores it in the shared ImageMemoryCache. It then posts a
 * BitmapDisplayRunnable to the loader's main handler, but only if the view still asks for the same
 * path.
 */
package sg.bigo.drarimex.iheima.image;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

/**
 * loads the image of a task and posts it to the task's view
 */
class ImageLoadRunnable implements Runnable {
    final LocalImageLoader.ImageTask request;
    final LocalImageLoader owner;
    
    ImageLoadRunnable(LocalImageLoader owner, LocalImageLoader.ImageTask task) {
        this.owner = owner;
        this.request = task;
    }
    
    @Override
    public void run() {
        String path = request.path;
        boolean useCache = request.useCache;
        ImageView view = request.view;
        // Decoding is delegated to the owner at the task's requested width and height, with
        // useCache passed through.
        Bitmap bm = owner.getUiImage(path, request.reqWidth, request.reqHeight, useCache);
        if (useCache) {
            // The result is cached under the raw path. ImageMemoryCache.putBitmap ignores a null
            // bitmap, so failed decodes are not stored.
            ImageCacheManager.getInstance().getImageCache().putBitmap(request.path, bm);
        }
        Log.d(LocalImageLoader.TAG, "path = " + path + "  getTag = " + view.getTag());
        // Views are tagged with the path they currently want. A view reused for another path while
        // this ran no longer matches, so the stale bitmap is dropped instead of shown.
        if (view != null && path.equals(view.getTag())) {
            owner.mainHandler.post(new BitmapDisplayRunnable(this, view, bm));
        }
    }
}

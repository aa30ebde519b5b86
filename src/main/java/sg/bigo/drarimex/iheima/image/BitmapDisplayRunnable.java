/*
 * Hands a loaded bitmap to the owning LocalImageLoader on the main thread, once ImageLoadRunnable
 * has posted it.
 */
package sg.bigo.drarimex.iheima.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * displays bitmap in the UI thread
 */
class BitmapDisplayRunnable implements Runnable {
    final Bitmap bitmap;
    final ImageLoadRunnable owner;
    final ImageView view;
    
    BitmapDisplayRunnable(ImageLoadRunnable owner, ImageView view, Bitmap bitmap) {
        this.owner = owner;
        this.view = view;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        // The rotation comes from the owning task's request, so the bitmap is shown with the
        // orientation the task asked for.
        owner.owner.showBitmap(view, bitmap, owner.request.rotation);
    }
}

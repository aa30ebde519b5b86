/*
 * Handles a failed download for one slot of a combined group avatar by putting a default contact
 * icon in that slot. All listeners of one group share the slot array and a counter. Whichever
 * listener sees the counter at total minus one acts as the last: it merges the slots onto the
 * view's current bitmap, shows the result and caches it.
 */
package sg.bigo.xhalo.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CombineAvatarErrorListener implements Response.ErrorListener {
    final Context context;
    final int width;
    final int height;
    final SparseArray bitmaps;
    final int index;
    final AtomicInteger counter;
    final int total;
    final ImageView imageView;
    final int cacheKey;

    CombineAvatarErrorListener(Context context, int width, int height, SparseArray bitmaps, int index, AtomicInteger counter, int total, ImageView imageView, int cacheKey) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.bitmaps = bitmaps;
        this.index = index;
        this.counter = counter;
        this.total = total;
        this.imageView = imageView;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The fallback is the default contact icon scaled to the slot's width and height, so the
        // merged image keeps its layout.
        Bitmap icon = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.xhalo_default_contact_icon)).getBitmap();
        Bitmap backupBitmap = Bitmap.createScaledBitmap(icon,width,height,false);

        bitmaps.put(index, backupBitmap);
        Log.d(AvatarLoader.TAG, "response fail —— counter:"+counter.get());
        // Example with total 3: the first two finishes raise the counter from 0 to 1 to 2. The
        // third sees 2, which is not below 2, and combines.
        if (counter.get() < total - 1) {
            counter.getAndIncrement();
        } else {
            Bitmap combineBitmap = AvatarLoader.combineBitmaps(((BitmapDrawable)imageView.getDrawable()).getBitmap(),bitmaps);

            // The image and the groud_avatar tag, set to false, are both changed while holding the
            // view's lock.
            synchronized (imageView) {
                imageView.setImageBitmap(combineBitmap);
                imageView.setTag(R.id.groud_avatar, false);
            }
            // The result is cached under the numeric key turned into a string.
            ImageCacheManager.getInstance().getAvatarCache().put(String.valueOf(cacheKey), combineBitmap);
            Log.d(AvatarLoader.TAG, "combineBitmap fail —— counter:"+counter.get());
        }
    }
}

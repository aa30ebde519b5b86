/*
 * Stores a downloaded bitmap in its slot of a combined group avatar and counts it. The counter is
 * shared with the error listeners of the same group. The listener that finds the counter at total
 * minus one hands all slots to AvatarLoader to be combined for the view and callback.
 */
package sg.bigo.xhalo.iheima.image.avatar;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

import com.android.volley.Response;

final class CombineAvatarResponseListener implements Response.Listener {
    final AtomicInteger counter;
    final int total;
    final SparseArray bitmaps;
    final int index;
    final ImageView imageView;
    final int avatarId;
    final AvatarLoader.CombineCallback callback;

    CombineAvatarResponseListener(AtomicInteger counter, int total, SparseArray bitmaps, int index, ImageView imageView, int avatarId, AvatarLoader.CombineCallback callback) {
        this.counter = counter;
        this.total = total;
        this.bitmaps = bitmaps;
        this.index = index;
        this.imageView = imageView;
        this.avatarId = avatarId;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        onSecondaryResponse((Bitmap) response);
    }

    /**
     * Both branches put the bitmap in its slot first, so the last listener combines a full set.
     * Example with total 2: the first listener sees 0 and increments, the second sees 1 and
     * combines.
     */
    public void onSecondaryResponse(Bitmap bitmap) {
        Log.d(AvatarLoader.TAG, "response sec —— counter:"+counter.get());
        if (counter.get() < total - 1) {
            bitmaps.put(index, bitmap);
            counter.getAndIncrement();
        } else {
            bitmaps.put(index, bitmap);
            AvatarLoader.combineBitmaps(imageView, avatarId, callback, bitmaps, counter);
        }
    }
}

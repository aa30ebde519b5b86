/*
 * Image request whose transformBitmap hook chooses a circular or a default conversion from a flag
 * fixed at construction. It then recycles the input whenever the helper returns a different
 * bitmap. Nothing changes the flag after construction.
 */
package drarimex.com.android.volley.image;

import android.graphics.Bitmap;

import sg.bigo.drarimex.iheima.util.ImageSaver;

import com.android.volley.Response;
import com.android.volley.image.BitmapTransformRequest;

public class TransformImageRequest extends BitmapTransformRequest {

    /**
     * False unless the seven-argument constructor sets it, so the six-argument constructor always
     * gives the default conversion.
     */
    private boolean circle = false;

    public TransformImageRequest(String url, Response.Listener<Bitmap> listener,
                                 int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
                                 Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
    }

    public TransformImageRequest(String url, Response.Listener<Bitmap> listener,
                                 int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
                                 Response.ErrorListener errorListener, boolean circle) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
        this.circle = circle;
    }

    @Override
    protected Bitmap transformBitmap(Bitmap bitmap) {
        Bitmap copiedBitmap;
        // Only one of the two helpers runs for each bitmap.
        if (circle) {
            copiedBitmap = ImageSaver.toCircleBitmap(bitmap);
        } else {
            copiedBitmap = ImageSaver.toDefaultBitmap(bitmap);
        }
        // The source is no longer needed once a new bitmap was produced
        if (copiedBitmap != bitmap) {
            // Recycling is skipped when the helper returned its own input, which keeps the
            // returned bitmap usable.
            bitmap.recycle();
        }
        return copiedBitmap;
    }
}

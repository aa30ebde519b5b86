/*
 * Image request whose transformBitmap hook passes each incoming bitmap to a square conversion,
 * sized by the bitmap's shorter side. It recycles the input whenever a different bitmap comes
 * back.
 */
package drarimex.com.android.volley.image;

import android.graphics.Bitmap;

import sg.bigo.drarimex.iheima.util.ImageSaver;

import com.android.volley.Response;
import com.android.volley.image.BitmapTransformRequest;

public class SquareCropImageRequest extends BitmapTransformRequest {

    public SquareCropImageRequest(String url, Response.Listener<Bitmap> listener,
                                  int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
                                  Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
    }

    @Override
    protected Bitmap transformBitmap(Bitmap bitmap) {
        // The shorter edge sets the side length; for example, a 640x480 bitmap asks for a 480
        // square.
        Bitmap copiedBitmap = ImageSaver.toSquareBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        // The source is no longer needed once a new bitmap was produced
        if (copiedBitmap != bitmap) {
            bitmap.recycle();
        }
        return copiedBitmap;
    }
}

/*
 * A bitmap request whose transform rounds the corners of each decoded bitmap, choosing one of two
 * BitmapUtil routines by a flag fixed at construction. The six-argument constructor leaves the
 * flag false and the seven-argument one sets it. The source is recycled whenever the routine
 * returns a different bitmap, so it must not be reused afterwards.
 */
package com.android.volley.image;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.yy.iheima.util.BitmapUtil;

public class ImageRoundRequest extends BitmapTransformRequest {
    /**
     * When true, roundCornersClamped is used, and when false, roundCornersAuto is used; the flag
     * has no setter, so it never changes after construction.
     */
    private boolean clampCorners = false;

    public ImageRoundRequest(String url,
                             Response.Listener<Bitmap> listener,
                             int maxWidth,
                             int maxHeight,
                             Bitmap.Config decodeConfig,
                             Response.ErrorListener response) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, response);
    }

    public ImageRoundRequest(String url,
                             Response.Listener<Bitmap> listener,
                             int maxWidth,
                             int maxHeight,
                             Bitmap.Config decodeConfig,
                             Response.ErrorListener response,
                             boolean clampCorners) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, response);
        this.clampCorners = clampCorners;
    }

    @Override
    protected Bitmap transformBitmap(Bitmap bitmap) {
        Bitmap mBitmap;
        // If the chosen routine hands back the input itself, that input is returned as is and is
        // not recycled.
        if (clampCorners) {
            mBitmap = BitmapUtil.roundCornersClamped(bitmap);
        } else {
            mBitmap = BitmapUtil.roundCornersAuto(bitmap);
        }
        // The source is no longer needed once a new bitmap was produced
        if (mBitmap != bitmap)
            bitmap.recycle();
        return mBitmap;
    }

}

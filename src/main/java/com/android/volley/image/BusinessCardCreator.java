/*
 * A bitmap request whose transform crops each decoded bitmap to a circle, using the shorter side
 * of the source as the diameter. The source bitmap is recycled whenever a different bitmap is
 * returned, so callers must not use it afterwards.
 */
package com.android.volley.image;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.yy.iheima.util.BitmapUtil;

public class BusinessCardCreator extends BitmapTransformRequest {

    public BusinessCardCreator(String url,
                               Response.Listener<Bitmap> listener,
                               int maxWidth,
                               int maxHeight,
                               Bitmap.Config decodeConfig,
                               Response.ErrorListener response) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, response);
    }

    @Override
    protected Bitmap transformBitmap(Bitmap bitmap) {
        Bitmap mBitmap;
        // For a 200x120 source the diameter is 120, so the circle fits inside both sides.
        int mDiameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        mBitmap = BitmapUtil.toCircleBitmap(bitmap, mDiameter);
        // The source is no longer needed once a new bitmap was produced
        if (mBitmap != bitmap)
            bitmap.recycle();
        return mBitmap;
    }

}

package com.android.volley.image;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * ImageRequest whose decoded bitmap passes through transformBitmap (on the network thread)
 * before it is cached and delivered.
 */
public abstract class BitmapTransformRequest extends ImageRequest {

    public BitmapTransformRequest(String url, Response.Listener<Bitmap> listener, int maxWidth,
            int maxHeight, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
    }

    /** The bitmap to deliver in place of the decoded one. */
    protected abstract Bitmap transformBitmap(Bitmap bitmap);

    /**
     * Runs on Volley's network or cache thread, so transformBitmap must not touch views.
     */
    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Response<Bitmap> parsed = super.parseNetworkResponse(response);
        // Errors and empty results pass through unchanged, so transformBitmap is never given null.
        if (!parsed.isSuccess() || parsed.result == null) {
            return parsed;
        }
        // The cache entry keeps the network bytes, so a cache hit is decoded and transformed
        // again; the transform should give the same result each time.
        return Response.success(transformBitmap(parsed.result), parsed.cacheEntry);
    }
}

package com.android.volley.toolbox;

import com.android.volley.VolleyError;

/**
 * Receives a NetworkImageView's image from the ImageLoader: the bitmap goes to the view, a
 * failure shows the error image, and an empty answer the default one. Nothing is applied once
 * the view shows a local image.
 */
class NetworkImageListener implements ImageLoader.ImageListener {
    private final NetworkImageView view;
    private final boolean isInLayoutPass;

    NetworkImageListener(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Once the view shows a local image, a late network failure must not replace it.
        if (view.isLocalImage) {
            return;
        }
        // A bitmap takes precedence over a resource id. With neither set, the current image stays.
        if (view.errorImageBitmap != null) {
            view.setImageBitmapByCallback(view.errorImageBitmap);
        } else if (view.errorImageResId != 0) {
            view.setImageResourceByCallback(view.errorImageResId);
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        // A cached answer during layout is applied after the layout pass, since setting the
        // bitmap would ask for another layout inside this one.
        if (isImmediate && isInLayoutPass) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Reposted with isImmediate false, so it cannot loop. The isLocalImage check
                    // then runs at delivery time.
                    onResponse(response, false);
                }
            });
            return;
        }
        if (view.isLocalImage) {
            return;
        }
        if (response.getBitmap() != null) {
            view.setImageBitmapForUrl(response.getRequestUrl(), response.getBitmap());
        } else {
            // A null bitmap, such as an immediate answer while the download is still running,
            // shows the default image.
            view.showDefaultImage();
        }
    }
}

package com.yy.iheima.login;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Listener passed with the thumbnail request. Both callbacks are empty.
 */
class ThumbLoadListener implements ImageLoader.ImageListener {
    final HeadIconUploadListener uploadListener;

    ThumbLoadListener(HeadIconUploadListener headIconUploadListener) {
        this.uploadListener = headIconUploadListener;
    }

    // The thumbnail is only loaded into the cache; the result is ignored.
    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.imagepipeline.request;

import android.net.Uri;

/**
 * What image to load: its URI and the postprocessor of the decoded bitmap.
 */
public class ImageRequest {
    private final Uri sourceUri;
    private final Postprocessor postprocessor;

    ImageRequest(Uri sourceUri, Postprocessor postprocessor) {
        this.sourceUri = sourceUri;
        this.postprocessor = postprocessor;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : new ImageRequest(uri, null);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public Postprocessor getPostprocessor() {
        return postprocessor;
    }
}

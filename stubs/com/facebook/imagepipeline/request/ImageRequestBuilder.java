// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.imagepipeline.request;

import android.net.Uri;

/**
 * Builds an ImageRequest.
 */
public class ImageRequestBuilder {
    private final Uri sourceUri;
    private Postprocessor postprocessor;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    /** Sets the postprocessor of the decoded bitmap. */
    public ImageRequestBuilder setPostprocessor(Postprocessor postprocessor) {
        this.postprocessor = postprocessor;
        return this;
    }

    public ImageRequest build() {
        // A null source URI is accepted here; Fresco throws on build.
        return new ImageRequest(sourceUri, postprocessor);
    }
}

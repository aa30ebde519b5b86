// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Builds the controller that loads one image request.
 */
public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;
    private boolean autoPlayAnimations;
    private DraweeController oldController;

    PipelineDraweeControllerBuilder() {
    }

    /** Sets the request to load. */
    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        this.imageRequest = request;
        return this;
    }

    /** Loads the image at the URL. */
    public PipelineDraweeControllerBuilder setUri(String url) {
        this.imageRequest = url == null ? null : ImageRequest.fromUri(Uri.parse(url));
        return this;
    }

    /** Whether animated images play as soon as they are shown. */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        this.autoPlayAnimations = autoPlay;
        return this;
    }

    /** The controller the view had; the view stops it when the new one attaches. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController controller) {
        this.oldController = controller;
        return this;
    }

    /** Builds the controller. */
    public AbstractDraweeController build() {
        // The old controller is ignored here; Fresco reuses it when it can instead of building a
        // new one.
        return new AbstractDraweeController(imageRequest, autoPlayAnimations);
    }
}

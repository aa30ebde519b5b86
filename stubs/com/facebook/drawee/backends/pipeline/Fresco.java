// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * The entry point: set up once with the application, then gives the image pipeline and
 * controller builders.
 */
public final class Fresco {
    private static ImagePipeline pipeline;
    private static Context appContext;

    private Fresco() {
    }

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        pipeline = new ImagePipeline(appContext);
    }

    /** The image pipeline; initialize (or the first shown view) makes it. */
    public static synchronized ImagePipeline getImagePipeline() {
        if (pipeline == null) {
            throw new IllegalStateException("Fresco has not been initialized");
        }
        return pipeline;
    }

    /** The image pipeline, made with the context's application when not yet set up. */
    public static synchronized ImagePipeline getImagePipeline(Context context) {
        // Fresco itself has no such overload and fails when not set up; here first use sets it up.
        if (pipeline == null) {
            initialize(context);
        }
        return pipeline;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}

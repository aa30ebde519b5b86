// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

/**
 * Given each bitmap a request decodes, before it is shown.
 */
public interface Postprocessor {

    void process(Bitmap bitmap);
}

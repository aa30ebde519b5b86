// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.drawee.interfaces;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads the image of a view once attached to it.
 */
public interface DraweeController {

    /** Starts loading the image into the view. */
    void onAttach(SimpleDraweeView view);

    /** Stops delivering the image to the view. */
    void onDetach();
}

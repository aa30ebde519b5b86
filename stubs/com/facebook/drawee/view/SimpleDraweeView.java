// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * An image view whose image is loaded by its controller from a URI, with the placeholder and
 * failure image of its hierarchy.
 */
public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy;
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hierarchy = new GenericDraweeHierarchy(this);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    /** Replaces the controller; the new one starts loading, or the placeholder shows for none. */
    public void setController(DraweeController newController) {
        if (controller != null && controller != newController) {
            controller.onDetach();
        }
        // The controller attaches at once, even off-screen; Fresco attaches it only while the view
        // is attached to a window.
        controller = newController;
        if (newController != null) {
            newController.onAttach(this);
        } else {
            hierarchy.showPlaceholder();
        }
    }

    /** Loads the image at the URI; null shows the placeholder. */
    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            setController(null);
            return;
        }
        setController(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(controller).build());
    }
}

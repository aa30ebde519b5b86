// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.drawee.controller;

import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads one request into the view it is attached to: the placeholder first, then the image or,
 * when it cannot be loaded, the failure image.
 */
public class AbstractDraweeController implements DraweeController {
    private final ImageRequest imageRequest;
    private final boolean autoPlayAnimations;
    private SimpleDraweeView view;

    public AbstractDraweeController(ImageRequest imageRequest, boolean autoPlayAnimations) {
        this.imageRequest = imageRequest;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }

    /** Whether animated images play as soon as they are shown (still images only here). */
    public boolean isAutoPlayAnimations() {
        return autoPlayAnimations;
    }

    @Override
    public void onAttach(SimpleDraweeView target) {
        this.view = target;
        target.getHierarchy().showPlaceholder();
        if (imageRequest == null) {
            return;
        }
        ImagePipeline pipeline = Fresco.getImagePipeline(target.getContext());
        pipeline.fetch(imageRequest, new ImagePipeline.Callback() {
            @Override
            public void onResult(Bitmap bitmap) {
                SimpleDraweeView shown = view;
                if (shown == null) {
                    return;
                }
                if (bitmap != null) {
                    // Images are always set with immediate true, so the hierarchy's fade never
                    // runs here; Fresco fades a newly fetched image in.
                    shown.getHierarchy().setImage(new android.graphics.drawable.BitmapDrawable(
                            shown.getResources(), bitmap), 1f, true);
                } else {
                    shown.getHierarchy().showFailure();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        view = null;
    }
}

// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

/**
 * How an image is scaled into its view.
 */
public final class ScalingUtils {

    private ScalingUtils() {
    }

    /** The scale types, each shown as the ImageView scale type of the same name. */
    public enum ScaleType {
        /**
         * Fresco also has FIT_START, FIT_END and FOCUS_CROP; this stub does not.
         */
        FIT_XY(ImageView.ScaleType.FIT_XY),
        FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
        CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
        CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
        CENTER(ImageView.ScaleType.CENTER);

        private final ImageView.ScaleType imageViewScaleType;

        ScaleType(ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }

        public ImageView.ScaleType toImageViewScaleType() {
            return imageViewScaleType;
        }
    }
}

package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview of a live broadcast. The camera picture is scaled so it keeps its aspect and
 * fills the view, the overflow cropped.
 */
public class VideoPreview extends TextureView {
    int picWidth = 0;
    int picHeight = 0;
    int surfaceWidth = 0;
    int surfaceHeight = 0;

    public VideoPreview(Context context) {
        super(context);
    }

    public VideoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /** The size of the camera picture as it is shown, after rotation. */
    public void setPicSize(int width, int height) {
        picWidth = width;
        picHeight = height;
    }

    /**
     * Scales the view on the UI thread: the axis on which the picture is relatively longer is
     * enlarged, e.g. a 3:4 picture in a 9:16 view gets scaleX 1.0 and scaleY 1.0 / (0.75 / 0.5625).
     * Nothing happens until both sizes are known.
     */
    public void adjustScale() {
        // Posted, so the scale is set on the UI thread with the sizes as they are when it runs.
        post(new Runnable() {
            @Override
            public void run() {
                // A zero size would divide by zero or give an infinite scale.
                if (picWidth <= 0 || picHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
                    return;
                }
                double picRatio = 1.0 * picWidth / picHeight;
                double viewRatio = 1.0 * surfaceWidth / surfaceHeight;
                float scaleX = 1.f;
                float scaleY = 1.f;
                // A picture wider than the view is widened: a 16:9 picture in a 1:1 view gives
                // scaleX 1.78.
                if (picRatio > viewRatio) {
                    scaleX = (float) (picRatio / viewRatio);
                } else {
                    scaleY = (float) (viewRatio / picRatio);
                }
                setScaleX(scaleX);
                setScaleY(scaleY);
            }
        });
    }
}

// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.drawee.generic;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * What a view shows: its placeholder until an image arrives, the image, or its failure image;
 * each with its scale type, drawn as a circle when the rounding params say so.
 */
public class GenericDraweeHierarchy {
    private final SimpleDraweeView view;
    private Drawable placeholder;
    private ScalingUtils.ScaleType placeholderScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    private Drawable failure;
    private ScalingUtils.ScaleType failureScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
    private ScalingUtils.ScaleType actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    private RoundingParams roundingParams;
    private int fadeDuration = 300;
    private Drawable shown;

    public GenericDraweeHierarchy(SimpleDraweeView view) {
        this.view = view;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        actualImageScaleType = scaleType;
    }

    public RoundingParams getRoundingParams() {
        return roundingParams;
    }

    public void setRoundingParams(RoundingParams params) {
        roundingParams = params;
    }

    /** Sets the placeholder and its scale type. */
    public void setPlaceholderImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        placeholder = drawable;
        placeholderScaleType = scaleType;
    }

    /** Sets the placeholder. */
    public void setPlaceholderImage(Drawable drawable) {
        placeholder = drawable;
    }

    /** Sets the failure image and its scale type. */
    public void setFailureImage(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        failure = drawable;
        failureScaleType = scaleType;
    }

    /** Sets the failure image. */
    public void setFailureImage(Drawable drawable) {
        failure = drawable;
    }

    /** Sets how long a new image fades in, in milliseconds; 0 shows it at once. */
    public void setFadeDuration(int durationMs) {
        fadeDuration = durationMs;
    }

    /** Shows the image; with immediate false (and a fade duration) it fades in. */
    public void setImage(Drawable drawable, float progress, boolean immediate) {
        show(drawable, actualImageScaleType);
        if (!immediate && fadeDuration > 0) {
            // The whole view fades here, placeholder included, unlike Fresco, which cross-fades
            // only the image layer over the placeholder.
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(fadeDuration).start();
        }
    }

    public void showPlaceholder() {
        show(placeholder, placeholderScaleType);
    }

    public void showFailure() {
        show(failure != null ? failure : placeholder, failure != null ? failureScaleType : placeholderScaleType);
    }

    /** The drawable now shown; its getCurrent() is the shown layer. */
    public Drawable getTopLevelDrawable() {
        // Each call gives a new drawable holding only the shown layer; Fresco gives the same root
        // drawable, with all its layers, every time.
        LevelListDrawable top = new LevelListDrawable();
        if (shown != null) {
            top.addLevel(0, 0, shown);
            top.setLevel(0);
        }
        return top;
    }

    private void show(Drawable drawable, ScalingUtils.ScaleType scaleType) {
        Drawable d = drawable;
        if (d != null && roundingParams != null && roundingParams.getRoundAsCircle() && d instanceof BitmapDrawable) {
            d = circle((BitmapDrawable) d);
        }
        shown = d;
        view.setScaleType(scaleType.toImageViewScaleType());
        view.setImageDrawable(d);
    }

    private BitmapDrawable circle(BitmapDrawable source) {
        Bitmap bitmap = source.getBitmap();
        if (bitmap == null) {
            return source;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return new BitmapDrawable(view.getResources(), out);
    }
}

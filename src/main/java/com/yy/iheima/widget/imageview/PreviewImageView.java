package com.yy.iheima.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.yy.iheima.image.ImageCacheManager;

/**
 * A preview picture (a banner, a video cover, a post picture) loaded from its URL through the
 * image loader, drawn as it is or as a circle.
 */
public class PreviewImageView extends NetworkImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private boolean drawRound;
    private String imageUrl;

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the picture at url; an empty url shows the default picture. */
    public void setImageUrl(String url) {
        // Keeps the value as given, empty strings included.
        imageUrl = url;
        // An empty URL is passed on as null, so the loader shows the default picture instead of
        // requesting anything.
        setImageUrl(TextUtils.isEmpty(url) ? null : url, ImageCacheManager.getInstance().getImageLoader());
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Draws the picture as a circle (true) or as it is (false). */
    public void setDrawRound(boolean round) {
        if (drawRound != round) {
            drawRound = round;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // The view draws normally when it is not round, when the drawable is not a bitmap, or
        // before it is laid out, when a zero size would leave nothing to scale to.
        if (!drawRound || !(drawable instanceof BitmapDrawable)
                || ((BitmapDrawable) drawable).getBitmap() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float size = Math.min(getWidth(), getHeight());
        // Scales the bitmap's shorter side to the circle's diameter and centres it, so the circle
        // is always covered. For example, a 200 × 400 bitmap in a 100 × 100 view gets a scale of
        // 0.5 and is shifted by (0, −50).
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
    }
}

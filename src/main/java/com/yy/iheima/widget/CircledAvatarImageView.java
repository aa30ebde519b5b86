package com.yy.iheima.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.android.volley.toolbox.NetworkImageView;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.yymeet.R;

/**
 * An avatar drawn as a circle with an outer and an inner border, loaded from its url through the
 * avatar loader. On a chat-room seat it also shows rings spreading out while the user speaks
 * (the ripple), and a mark for a muted microphone or for the room's owner.
 */
public class CircledAvatarImageView extends NetworkImageView {

    private static final int MARK_NONE = 0;
    private static final int MARK_MIC_OFF = 1;
    /**
     * MIC_ON has no case of its own in onDraw and falls to green.
     */
    private static final int MARK_MIC_ON = 2;
    private static final int MARK_OWNER = 3;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private int outerBorderColor = Color.WHITE;
    private int outerBorderWidth;
    private int innerBorderColor = Color.TRANSPARENT;
    private int innerBorderWidth;
    private boolean showInnerBorderAlways;
    private int rippleColor = Color.WHITE;
    /**
     * -1 means the ripple is off. While it runs, the value goes from 0 to 1.
     */
    private float rippleFraction = -1;
    private ValueAnimator rippleAnimator;
    private int mark = MARK_NONE;
    private boolean female;
    private String originImage;

    public CircledAvatarImageView(Context context) {
        this(context, null);
    }

    public CircledAvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircledAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only views built from XML read attributes. Views built in code keep a white outer border
        // with width 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircledAvatarImageView, defStyle, 0);
            outerBorderWidth = a.getDimensionPixelSize(R.styleable.CircledAvatarImageView_outerBorderWidth, 0);
            outerBorderColor = a.getColor(R.styleable.CircledAvatarImageView_outerBorderColor, Color.WHITE);
            innerBorderWidth = a.getDimensionPixelSize(R.styleable.CircledAvatarImageView_innerBorderWidth, 0);
            innerBorderColor = a.getColor(R.styleable.CircledAvatarImageView_innerBorderColor, Color.TRANSPARENT);
            rippleColor = a.getColor(R.styleable.CircledAvatarImageView_rippleColor, Color.WHITE);
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    /** Loads the avatar from the url; null shows the default picture. */
    public void setImageUrl(String url) {
        setImageUrl(url, ImageCacheManager.getInstance().getAvatarLoader());
    }

    /** Loads the avatar; the second argument chooses the size asked for (1 the big one). */
    public void setImageUrl(String url, int size) {
        setImageUrl(url);
    }

    public void loadAvatar(String url, int size) {
        setImageUrl(url, size);
    }

    /** Shows a picture of this device (a file path or url) as the avatar until it is uploaded. */
    public void setOriginImage(String path) {
        originImage = path;
        // An empty path is stored but leaves the current picture as it is.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Both http and https urls go through the avatar loader. Anything else is read as a file.
        if (path.startsWith("http")) {
            setImageUrl(path);
        } else {
            setImageBitmap(android.graphics.BitmapFactory.decodeFile(path));
        }
    }

    /** Chooses the default picture by gender. */
    public void setGender(boolean female) {
        this.female = female;
        int res = female ? R.drawable.default_contact_avatar_female_0 : R.drawable.default_contact_avatar_male_0;
        // The same resource serves as default and error picture, so a failed load shows the
        // gender's default.
        setDefaultImageResId(res);
        setErrorImageResId(res);
    }

    public void setInnerBorderColor(int color) {
        innerBorderColor = color;
        // Setting a colour while the width is 0 gives a 2 dp width, so the border can show.
        if (innerBorderWidth == 0) {
            innerBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
        }
        invalidate();
    }

    /** Whether the inner border is drawn also while the ripple is off. */
    public void setShowInnerBorderAlways(boolean always) {
        showInnerBorderAlways = always;
        invalidate();
    }

    public void setRippleColor(int color) {
        rippleColor = color;
    }

    /** Starts the rings spreading out from the avatar, over and over. */
    public void startRipple() {
        // A second start while running is ignored.
        if (rippleAnimator != null) {
            return;
        }
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(1200);
        // Each ring takes 1200 ms and repeats until stopRipple or detach.
        rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.start();
    }

    public void stopRipple() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator = null;
        }
        // -1 hides the ring and, unless shown always, the inner border.
        rippleFraction = -1;
        invalidate();
    }

    public void showMicOff() {
        mark = MARK_MIC_OFF;
        invalidate();
    }

    public void showMicOn() {
        mark = MARK_MIC_ON;
        invalidate();
    }

    public void showOwnerMark() {
        mark = MARK_OWNER;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the animator from invalidating a view that has left the window.
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side of the view.
        float radius = Math.min(cx, cy);
        if (rippleFraction >= 0) {
            ripplePaint.setColor(rippleColor);
            ripplePaint.setAlpha((int) (255 * (1 - rippleFraction)));
            // The ring grows from 80% to 100% of the radius while its alpha falls from 255 to 0.
            // Example: fraction 0.5 gives radius 0.9 and alpha 127.
            canvas.drawCircle(cx, cy, radius * (0.8f + 0.2f * rippleFraction), ripplePaint);
            // The avatar shrinks to 80% while the ripple runs, leaving room for the ring.
            radius *= 0.8f;
        }
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        float imageRadius = radius - outerBorderWidth;
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The shorter side fills the diameter and the rest is cropped around the centre.
            // Example: a 200x100 bitmap with imageRadius 40 scales by 80/100 = 0.8 to 160x80, then
            // shifts so its middle is at (cx, cy).
            float scale = 2 * imageRadius / Math.min(bitmap.getWidth(), bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);
        } else if (drawable != null) {
            drawable.setBounds((int) (cx - imageRadius), (int) (cy - imageRadius), (int) (cx + imageRadius),
                    (int) (cy + imageRadius));
            drawable.draw(canvas);
        }
        if (outerBorderWidth > 0) {
            borderPaint.setColor(outerBorderColor);
            borderPaint.setStrokeWidth(outerBorderWidth);
            // A stroke is centred on its path, so taking half the width off the radius keeps the
            // border inside the circle.
            canvas.drawCircle(cx, cy, radius - outerBorderWidth / 2f, borderPaint);
        }
        // The inner border is drawn only while the ripple runs, or always if
        // setShowInnerBorderAlways(true).
        if (innerBorderWidth > 0 && (showInnerBorderAlways || rippleFraction >= 0)) {
            borderPaint.setColor(innerBorderColor);
            borderPaint.setStrokeWidth(innerBorderWidth);
            canvas.drawCircle(cx, cy, imageRadius - innerBorderWidth / 2f, borderPaint);
        }
        if (mark != MARK_NONE) {
            // Red marks a muted microphone, yellow the owner, and green anything else.
            markPaint.setColor(mark == MARK_MIC_OFF ? Color.RED : mark == MARK_OWNER ? Color.rgb(255, 222, 0) : Color.GREEN);
            float r = radius / 5;
            // The mark's radius is a fifth of the circle's, placed so it touches the bottom right
            // of the circle's bounding square.
            canvas.drawCircle(cx + radius - r, cy + radius - r, r, markPaint);
        }
    }
}

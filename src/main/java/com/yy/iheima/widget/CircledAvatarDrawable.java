/*
 * Draws a bitmap clipped to a circle, with an optional border or radial glow around it, a coloured
 * ring at the content edge, and an animated active state. start() fades the ring in with a
 * PulseAnimator; when the fade-in ends, a Ripple of rings starts expanding outward. stop() lets
 * the rings drain outward, then fades the ring out and clears the state flags. The animation is
 * driven from draw(): each frame advances the pulse and ripple, and invalidateSelf requests the
 * next frame. updateMatrix derives the border, ring and content rectangles and the bitmap matrix
 * from the bounds, the widths and the scale type, and wrap converts other drawables to this type,
 * recursing through LayerDrawable layers.
 */
package com.yy.iheima.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.yy.sdk.util.BaseLogger;

/**
 * run() only invalidates, so an instance can be posted to a handler to request a redraw from that
 * thread.
 */
public class CircledAvatarDrawable extends Drawable implements Runnable {

    /**
     * Covers the whole source bitmap and is the source side of the FIT_XY rect-to-rect mapping.
     */
    private final RectF  srcRect  = new RectF();
    private final Matrix matrix   = new Matrix();
    /**
     * These three rectangles are derived from bounds in updateMatrix. New border or ring widths
     * only reach them on the next bounds change or on a change of scale type.
     */
    private final RectF  borderRect  = new RectF();
    private final RectF  ringRect = new RectF();
    private final RectF  contentRect = new RectF();
    private final RectF  bounds   = new RectF();
    private final int intrinsicWidth;
    private final int intrinsicHeight;
    private final Paint bitmapPaint;
    private final Paint ringPaint;
    
    /**
     * Only CENTER, CENTER_CROP and FIT_XY are accepted; see checkScaleType.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private int bitmapHash;
    private Bitmap circledBitmap;
    private int borderWidth;
    private int borderColor = 0x1fc642a0;
    private int ringWidth;
    private int ringColor  = 0xffc642a0;
    
    // glow
    private boolean glow;
    private Paint glowPaint;
    private Shader glowShader;
    
    // active(show/hide)
    private long fadeInDuration;
    private long fadeOutDuration;
    /**
     * active enables the border or glow. It is set by start() and cleared only by reset() at the
     * end of the fade-out, so the border stays visible through the ripple drain and the fade-out.
     */
    private boolean active;
    private boolean started;
    /**
     * Set by stop() and cleared by start() or reset(); while it is true, isActive() returns false,
     * so start() can restart the animation.
     */
    private boolean stopping;
    
    // pulse
    private float pulseAlpha = 1f;
    
    // ripple(only when pulse in)
    private int rippleColor;
    private long ripplePeriod;
    private float rippleSpeed;
    private float rippleMargin; // min margin to bounds
    /**
     * True from start() until reset(); it makes drawRing take its alpha from the pulse.
     */
    private boolean pulsing;
    private boolean solid;
    private Ripple ripple;
    private boolean dimmed;
    private PulseAnimator pulse;
    
    /**
     * The bitmap must not be null, because its size is read directly; fromBitmap and wrap check
     * for null before calling.
     */
    public CircledAvatarDrawable(Bitmap bitmap) {
        intrinsicWidth = bitmap.getWidth();
        intrinsicHeight = bitmap.getHeight();
        srcRect.set(0, 0, intrinsicWidth, intrinsicHeight);
        bitmapHash = bitmap.hashCode();
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        makeCircledBitmap(bitmap);
    }

    /**
     * Paints an opaque circle of diameter min(width, height) at the centre, then draws the source
     * with SRC_IN so only pixels inside that circle survive. For example, a 100x60 bitmap gets a
     * circle of radius 30 at (50,30), so 20 px are cut from each side. If allocation fails, the
     * error is logged and circledBitmap keeps its old value, which is null from the constructor,
     * so nothing is drawn.
     */
    private void makeCircledBitmap(Bitmap bitmap) {
        final int width = intrinsicWidth;
        final int height = intrinsicHeight;
        Bitmap bm = null;
        try {
            bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (bm != null) {
            Canvas canvas = new Canvas(bm);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawCircle(width/2f, height/2f, Math.min(width, height)/2f, bitmapPaint);
            // Only show source that overlaps the destination.
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            // Disable Xfermode
            bitmapPaint.setXfermode(null);
            // free previous circled bitmap
            if (circledBitmap != null && !circledBitmap.isRecycled()){
                circledBitmap.recycle();
            }
            circledBitmap = bm;
        } else {
            BaseLogger.error("CircledAvatarDrawable", "Failed to create bitmap!");
        }
    }

    /**
     * Returns null and existing instances unchanged. A LayerDrawable is modified in place and
     * returned, with each layer wrapped. Any other drawable is replaced, or returned as it is if
     * no bitmap could be made from it.
     */
    public static Drawable wrap(Drawable drawable) {
        if (drawable != null && !(drawable instanceof CircledAvatarDrawable)) {
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layer = (LayerDrawable) drawable;
                int num = layer.getNumberOfLayers();
                // setDrawableByLayerId addresses layers by id, and ids may be shared or unset.
                // Each layer gets its index as a temporary unique id, and the original ids are put
                // back afterwards.
                int[] ids = new int[num];
                for (int i = 0; i < num; i++) {
                    ids[i] = layer.getId(i);
                    layer.setId(i, i);
                }
                for (int i = 0; i < num; i++) {
                    Drawable drawable2 = layer.getDrawable(i);
                    layer.setDrawableByLayerId(i, 
                            wrap(drawable2));
                }
                for (int i = 0; i < num; i++) {
                    layer.setId(i, ids[i]);
                }
            } else {
                Bitmap bitmap = drawableToBitmap(drawable);
                if (bitmap != null) {
                    drawable = new CircledAvatarDrawable(bitmap);
                } else {
                    BaseLogger.warn("CircledAvatarDrawable", "Failed to create bitmap from drawable!");
                }
            }
        }
        return drawable;
    }

    public static CircledAvatarDrawable fromBitmap(Bitmap bitmap) {
        return bitmap != null ? new CircledAvatarDrawable(bitmap) : null;
    }
    
    /**
     * @return null if failed
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bm = null;
        if (drawable instanceof BitmapDrawable) {
            bm = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            try {
                bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    @Override
    public void draw(Canvas canvas) {
        // Layers are drawn from the bottom up: border or glow, bitmap, ripples, then the ring on
        // top.
        drawBorder(canvas);
        drawCircledBitmap(canvas);
        drawRipple(canvas);
        if (dimmed) {
            drawDimmedRing(canvas);
        } else {
            drawRing(canvas);
        }
        // The pulse advances after the frame is drawn, so each frame uses the scale computed on
        // the previous draw.
        if (pulse != null && pulse.isRunning()) {
            pulse.update();
        }
    }

    private void drawCircledBitmap(Canvas canvas) {
        if (circledBitmap != null && !circledBitmap.isRecycled()) {
            canvas.save();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The matrix from updateMatrix places the circled bitmap inside contentRect.
            canvas.drawBitmap(circledBitmap, matrix, bitmapPaint);
            canvas.restore();
        }
    }
    
    private void drawBorder(Canvas canvas) {
        if (active) {
            // When active, a glow fills the whole bounds circle with the radial gradient, and the
            // plain border stroke is not drawn.
            if (glow) {
                canvas.save();
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), 
                        Math.min(bounds.width()/2f, bounds.height()/2f), 
                        glowPaint);
                canvas.restore();
            } else {
                if (borderWidth > 0) {
                    ringPaint.setStrokeWidth(borderWidth);
                    ringPaint.setColor(borderColor);
                    // borderRect is inset by half the border width, so the stroke lies inside the
                    // bounds. For example, bounds 100 and border 4 give radius 48 and a stroke
                    // covering radii 46 to 50.
                    canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), 
                            Math.min(borderRect.width(), borderRect.height())/2f, 
                            ringPaint);
                }
            }
        }
    }

    /**
     * Drawn only when solid or pulsing. While pulsing, alpha follows the running pulse's scale, or
     * else pulseAlpha (1 after the fade-in). Solid alone is fully opaque.
     */
    private void drawRing(Canvas canvas) {
        if (solid || pulsing) {
            if (ringWidth > 0) {
                ringPaint.setStrokeWidth(ringWidth);
                ringPaint.setColor(ringColor);
                if (pulsing) {
                    if (pulse != null && pulse.isRunning()) {
                        ringPaint.setAlpha((int) (255 * pulse.getScale()));
                    } else {
                        ringPaint.setAlpha((int) (255 * pulseAlpha));
                    }
                } else if (solid) {
                    ringPaint.setAlpha(255);
                }
                canvas.drawCircle(ringRect.centerX(), ringRect.centerY(), 
                        Math.min(ringRect.width(), ringRect.height())/2f, ringPaint);
            }
        }
    }

    /**
     * Chosen by draw() instead of drawRing whenever dimmed is set: a half-alpha ring, drawn
     * whatever the solid, pulsing or ringWidth state.
     */
    private void drawDimmedRing(Canvas canvas) {
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(ringColor);
        ringPaint.setAlpha(128);
        canvas.drawCircle(ringRect.centerX(), ringRect.centerY(), 
                Math.min(ringRect.width(), ringRect.height())/2f, ringPaint);
    }

    private void drawRipple(Canvas canvas) {
        if (ripple != null) {
            ripple.draw2(canvas);
            // Requests another frame on every draw while a ripple exists, which is what keeps the
            // rings moving.
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the bitmap is affected; the ring, glow and ripple paints keep their own alpha.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) { 
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }
    
    @Override
    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }
    
    @Override
    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }
    
    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }
    
    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }
    
    public CircledAvatarDrawable setBorderWidth(int width) {
        borderWidth = width;
        return this;
    }

    public CircledAvatarDrawable setRingWidth(int width) {
        ringWidth = width;
        return this;
    }

    public CircledAvatarDrawable setBorderColor(int color) {
        borderColor = color;
        return this;
    }

    public CircledAvatarDrawable setRingColor(int color) {
        ringColor = color;
        return this;
    }
    
    /**
     * null maps to FIT_XY. An unsupported type throws before any field changes, and the matrix is
     * recomputed only when the type actually changes.
     */
    public CircledAvatarDrawable setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            scaleType =  ImageView.ScaleType.FIT_XY;
        }
        checkScaleType(scaleType);
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateMatrix();
        }
        return this;
    }
    
    private void checkScaleType(ImageView.ScaleType scaleType) {
        
        switch (scaleType) {
        case CENTER:
        case CENTER_CROP:
        case FIT_XY:
            break;
        default:
            throw new IllegalArgumentException("scaleType " + 
                    scaleType + ", is not suport");
        }
    }
    
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    
    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // The bounds are copied into a float RectF, which every layout and drawing computation
        // reads.
        bounds.set(rect);
        updateMatrix();
        // The glow shader is built from the bounds, so it is rebuilt on a bounds change while glow
        // is on, and by setGlow(true) once bounds are set.
        updateGlowShader();
    }
    
    /**
     * All three cases build the same rectangles. The ring is inset by borderWidth - ringWidth/2 so
     * that its inner stroke edge sits on the content circle. For example, bounds 100, border 4 and
     * ring 6 give a ring radius of 49 covering 46 to 52, against a content radius of 46. Integer
     * halving rounds odd widths down.
     */
    private void updateMatrix() {
        float dx = 0;
        float dy = 0;
        float scale = 1;
        switch (scaleType) {
        case CENTER:
            borderRect.set(bounds);
            borderRect.inset(borderWidth/2, borderWidth/2);
            ringRect.set(bounds);
            ringRect.inset(borderWidth - (ringWidth/2), borderWidth - (ringWidth/2));
            contentRect.set(bounds);
            contentRect.inset(borderWidth, borderWidth);
            matrix.set(null);
            // Adding 0.5 before the int cast rounds positive offsets. For example, content 92 and
            // bitmap 60 give dx 16.5, then 16, plus the 4 px border, which is 20.
            dx = (contentRect.width()  - intrinsicWidth)  * 0.5f + 0.5f;
            dy = (contentRect.height() - intrinsicHeight) * 0.5f + 0.5f;
            matrix.setTranslate((int) dx + borderWidth, (int) dy + borderWidth);
            break;
        case CENTER_CROP:
            borderRect.set(bounds);
            borderRect.inset(borderWidth/2, borderWidth/2);
            ringRect.set(bounds);
            ringRect.inset(borderWidth - (ringWidth/2), borderWidth - (ringWidth/2));
            contentRect.set(bounds);
            contentRect.inset(borderWidth, borderWidth);
            matrix.set(null);
            // Compares aspect ratios by cross-multiplying. A bitmap wider than the content is
            // scaled to the content height and centred horizontally. For example, a 200x100 bitmap
            // in 92x92 gives scale 0.92 and dx -46.
            if (intrinsicWidth * contentRect.height() > contentRect.width() * intrinsicHeight) {
                scale = contentRect.height() / (float) intrinsicHeight;
                dx = (contentRect.width() - intrinsicWidth * scale) * 0.5f;
            } else {
                scale = contentRect.width() / (float) intrinsicWidth;
                dy = (contentRect.height() - intrinsicHeight * scale) * 0.5f;
            }
            matrix.setScale(scale, scale);
            matrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int)(dy + 0.5f) + borderWidth);
            break;
        case FIT_XY:
            borderRect.set(bounds);
            borderRect.inset(borderWidth/2, borderWidth/2);
            ringRect.set(bounds);
            ringRect.inset(borderWidth - (ringWidth/2), borderWidth - (ringWidth/2));
            contentRect.set(bounds);
            contentRect.inset(borderWidth, borderWidth);
            matrix.set(null);
            // Stretches the whole bitmap to contentRect without keeping its aspect, so the circle
            // becomes an ellipse if the content is not square.
            matrix.setRectToRect(srcRect, contentRect, Matrix.ScaleToFit.FILL);
            break;
        default:
            throw new IllegalArgumentException("scaleType " + 
                    scaleType + ", is not suport");
        }
    }
    
    /**
     * The shader captures borderColor, borderWidth and bounds when it is built, so later colour or
     * width changes only show after a rebuild. The gradient is transparent up to just inside
     * radiusOuter - borderWidth, full colour at that radius, and transparent again at radiusOuter.
     * For example, bounds 100 and border 4 give radiusOuter 48, peak colour at radius 44 and
     * fade-out by 48.
     */
    private void updateGlowShader() {
        if (glow) {
            // border color with alpha cleared
            int transparent = borderColor & 0xFFFFFF;
            float radiusOuter = Math.min(bounds.width()/2f, bounds.height()/2f) - (borderWidth/2);
            glowShader = new RadialGradient(
                    bounds.centerX(), bounds.centerY(), 
                    radiusOuter, 
                    new int[]{transparent,transparent,borderColor,transparent},
                    new float[]{0, (radiusOuter - borderWidth - 0.5f)/radiusOuter, (radiusOuter - borderWidth)/radiusOuter, 1}, 
                    Shader.TileMode.CLAMP);
            if (glowPaint == null) {
                glowPaint = new Paint();
                glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                glowPaint.setAntiAlias(true);
                glowPaint.setStrokeWidth(0);
            }
            glowPaint.setShader(glowShader);
        }
    }

    public CircledAvatarDrawable setGlow(boolean glow) {
        this.glow = glow;
        // With no bounds yet, onBoundsChange builds the shader later. Turning glow off keeps the
        // old shader, but drawBorder stops using it.
        if (!bounds.isEmpty()) {
            updateGlowShader();
        }
        return this;
    }
    
    /**
     * The ripple settings are read only when startRipple creates a Ripple, so changes apply from
     * the next ripple on.
     */
    public CircledAvatarDrawable setRippleMargin(float margin) {
        this.rippleMargin = margin;
        return this;
    }
    
    public CircledAvatarDrawable setRippleSpeed(float speed) {
        this.rippleSpeed = speed;
        return this;
    }

    public CircledAvatarDrawable setRippleColor(int color) {
        this.rippleColor = color;
        return this;
    }

    public CircledAvatarDrawable setRipplePeriod(long ripplePeriod) {
        this.ripplePeriod = ripplePeriod;
        return this;
    }
    
    public CircledAvatarDrawable setFadeInDuration(long duration) {
        fadeInDuration = duration;
        return this;
    }
    
    public CircledAvatarDrawable setFadeOutDuration(long duration) {
        fadeOutDuration = duration;
        return this;
    }
    
    /**
     * Acts only when not active, which includes the stopping phase. Restarting during a stop drops
     * the draining ripple and fades in again from 0. When the fade-in pulse completes, onPulseIn
     * starts the ripple.
     */
    public synchronized void start() {
        if (!isActive()) {
            if (stopping && ripple != null) {
                ripple = null;
            }
            pulse = new PulseAnimator(fadeInDuration, 0);
            pulse.start();
            active = true;
            pulsing = true;
            started = true;
            stopping = false;
        }
    }
    
    /**
     * Only marks stopping and starts the ripple drain. The ring fade-out begins from Ripple.draw2
     * once the rings have passed maxRadius. If the fade-in is still running, no ripple exists yet,
     * and startRipple goes straight to fadeOut.
     */
    public synchronized void stop() {
        if (isActive()) {
            stopping = true;
            stopRipple();
        }
    }
    
    private void startRipple() {
        if (stopping) {
            fadeOut();
        } else {
            // The ripple starts just outside the ring's outer edge, content radius plus ringWidth,
            // and travels to half the bounds width less the margin. For example, content radius
            // 60, ring 6, bounds 200 and margin 10 give start 66 and end 90.
            float startRadius = contentRect.width()/2f + ringWidth;
            float endRadius = bounds.width()/2f - rippleMargin; // max radius w/o margin 
            float strokeWidth = rippleMargin;
            float speed = rippleSpeed;
            long period = ripplePeriod;
            int color = rippleColor;
            ripple = new Ripple(startRadius, endRadius, strokeWidth, speed, period, color);
            ripple.start();
        }
    }

    private void stopRipple() {
        if (ripple != null) {
            ripple.stop();
        }
    }
    
    /*package*/ boolean isActive() {
        // Turns false as soon as stop() is called, even though the rings and the fade-out are
        // still animating.
        return started && !stopping;
    }
    
    private void onPulseIn() {
        startRipple();
    }
    
    private void reset() {
        // Runs at the end of the fade-out. Clearing active hides the border or glow, and clearing
        // pulsing hides the ring unless it is solid.
        active = false;
        pulsing = false;
        started = false;
        stopping = false;
    }
    
    private void fadeOut() {
        // Dropping the ripple stops both its drawing and its per-frame invalidation; the fade-out
        // pulse then keeps frames coming until reset.
        ripple = null;
        // switch to fadeOut, final reset
        pulse = new PulseAnimator(fadeOutDuration, 1);
        pulse.start();
    }
    
    public void setSolid(boolean solid) {
        this.solid = solid;
    }
    
    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }
    
    /**
     * Time-based rather than frame-based: it advances only when draw() calls update(), and each
     * step invalidates to get the next frame.
     */
    private class PulseAnimator {
        long startTime;
        long duration;
        boolean running;
        int direction; // 0: in, 1: out
        float scale; 
        
        public PulseAnimator(long duration, int direction) {
            // Fade-in starts from scale 0 and fade-out from scale 1.
            this.scale = direction == 0 ? 0 : 1; // 0: in
            this.duration = duration;
            this.direction = direction;
        }
        
        public float getScale() {
            return scale;
        }

        void start() {
            startTime = System.currentTimeMillis();
            running = true;
            invalidateSelf();
        }
        
        boolean isRunning() {
            return running;
        }

        void update() {
            long dt = System.currentTimeMillis() - startTime;
            if (direction == 0) {
                // pulse in
                if (dt > duration) {
                    scale = 1;
                    pulseAlpha = 1;
                    onPulseIn();
                    running = false;
                } else {
                    // x is in whole degrees, because the long division truncates, and runs from 0
                    // to 270. So |sin| rises to 1, dips to 0, then rises to 1 again. For example,
                    // with duration 300, dt 100 gives scale 1, dt 200 gives 0, and dt 300 gives 1.
                    double x = dt * 3 * 90 / duration;
                    double y = Math.sin((float) (x * Math.PI/180));
                    scale = (float) Math.abs(y);
                    invalidateSelf();
                }
            } else {
                // pulse out
                if (dt > duration) {
                    scale = 0;
                    pulseAlpha = 0;
                    // finish
                    reset();
                    running = false;
                    invalidateSelf();
                } else {
                    // A quarter cosine wave from 1 to 0. For example, with duration 400, dt 200
                    // gives 45 degrees and a scale of about 0.707.
                    double x = dt * 90 / duration;
                    double y = Math.cos((float) (x * Math.PI/180));
                    scale = (float) y;
                    invalidateSelf();
                }
            }
        }

    }

    /**
     * Rings expanding outward from the avatar.
     */
    private class Ripple {
        long   startTime;
        long   stopTime;
        /**
         * Default used when the given period is zero or negative.
         */
        long   period = 1000;
        Paint  paint  = new Paint();
        float  startRadius; 
        float  maxRadius; 
        float  speed;
        float  strokeWidth;
        int    color;
        int    state;   // 0: running; 1: stopping
        
        Ripple(float startRadius, float endRadius, 
                float strokeWidth, float speed, 
                long period, int color) {
            this.startRadius = startRadius;
            // Stored as the distance the rings travel, not as an absolute radius.
            this.maxRadius = endRadius - startRadius;
            if (period > 0) {
                this.period = period;
            }
            this.strokeWidth = strokeWidth;
            this.color = color;
            this.speed = speed;
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setColor(this.color);
        }
        
        public void start() {
            state = 0;
            startTime = System.currentTimeMillis();
            invalidateSelf();
        }
        
        public void stop() {
            state = 1;
            stopTime = System.currentTimeMillis();
        }
        
        boolean isRunning() {
            return startTime > 0;
        }
        
        void draw2(Canvas canvas) {
            if (isRunning()) {
                long now    = System.currentTimeMillis();
                long dt     = now - startTime;
                long period = this.period;
                // For example, with period 1000, speed 20 and dt 2500: passed is 500, N =
                // ceil(2.5) = 3, and x = 10, so rings are at distances 10, 30 and 50. At dt 0, N
                // is 0 and nothing is drawn.
                long passed = (int) (dt % period);
                int  N      = (int) (Math.ceil(dt/(float) period));
                float x0    = passed/(float) period;
                float x     = speed * x0;
                if (state == 0) {
                    /* started */
                    for (int i = 0; i < N; i++) {
                        float dx = dx(i, x);
                        if (dx <= maxRadius) {
                            // Adding half the stroke puts the stroke's inner edge at startRadius +
                            // dx. The alpha fraction dx/maxRadius makes farther rings fainter,
                            // down to transparent at maxRadius.
                            drawRing(canvas, dx/maxRadius, dx + startRadius + strokeWidth/2f); 
                        } else {
                            break;
                        }
                    }
                } else {
                    /* stopped */
                    int    tail   = (int) (Math.min(maxRadius/speed, N));
                    float  dx1     = (now - stopTime) * speed / period; 
                    if (dx1 >= maxRadius) { 
                        fadeOut();
                    } else {
                        // Walks from the outermost ring inward and breaks at the first one already
                        // passed by dx1.
                        for (int i = tail - 1; i >= -1; i--) {
                            float dx = dx(i, x);
                            if (dx >= dx1) {
                                drawRing(canvas, dx/maxRadius, dx + startRadius + strokeWidth/2f);
                            } else {
                                // no more
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        float dx(int n , float x) {
            return speed * n + x;
        }
        
        void drawRing(Canvas canvas, float alpha, float radius) {
            // alpha is the fraction of the travel done, so paint alpha is 255 at the start radius
            // and 0 at maxRadius.
            paint.setAlpha((int) (0xff * (1 - alpha)));
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        }

    }

    @Override
    public void run() {
        invalidateSelf();
    }
    
}

/*
 * Draws an animated circular decoration around a content area: an outer ring (or a radial-gradient
 * band in circle mode), expanding ripple rings, and an inner progress ring. start() launches a
 * fade-in pulse, which advances only when draw() runs; when it ends it starts a RippleRing that
 * redraws every frame. stop() sets the stop request and makes the ripples vanish from the inside
 * out, or waits for the fade-in to end. Then a fade-out pulse runs, and reset() clears the active,
 * pulsing, started and stop flags. Ring rectangles and the gradient are rebuilt only on bounds or
 * scale-type changes and in setCircle, so earlier setter calls take effect only then.
 */
package sg.bigo.xhalo.iheima.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class CircleRippleDrawable extends Drawable implements Runnable {

    private final int intrinsicWidth;
    private final int intrinsicHeight;
    /**
     * Maps sourceRect, which has the intrinsic size, into destRect according to scaleType. It is
     * rebuilt in updateMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final RectF sourceRect = new RectF();
    private final RectF destRect = new RectF();
    private final Paint fillPaint;
    private final Paint strokePaint;

    /**
     * Stroke width of the outer ring. It also sets how far destRect and progressRect are inset
     * from the bounds.
     */
    private int ringWidth = 0;
    private int ringColor = 0x1fc642a0;
    private final RectF ringRect = new RectF();

    private int progressWidth = 0;
    private int progressColor = 0xffc642a0;
    private final RectF progressRect = new RectF();
    /**
     * Alpha kept when a pulse ends. The progress ring uses it while no pulse is running: 1 after
     * the fade-in and 0 after the fade-out.
     */
    private float pulseAlpha = 1f;

    private PulseAnimator pulse; // 动画

    private RippleRing activeRipple;  // 半径增长的动画


    /**
     * Pulse durations in milliseconds, measured against System.currentTimeMillis.
     */
    private long showDuration;
    private long hideDuration;
    private final RectF bounds = new RectF();
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean active; // 整个过程未结束
    private boolean pulsing; // 透明度变化阶段
    private boolean started; // 是否开始，
    private boolean stopRequested; // 是否准备结束
    private boolean staticRing; // 静态光圈


    // 水波效果相关属性------------------------------------------
    private boolean circle; // 水波是否为圆形
    private Paint shaderPaint;
    private Shader shaderGradient;

    /**
     * Passed to RippleRing as the ripple stroke width and subtracted from the bounds' half-width
     * to get the outermost ripple radius.
     */
    private float ringRadius; // 水波线宽
    private float ringSpacing; // 水波间距
    /**
     * Becomes the ripple period in milliseconds, the time a ring takes to move outward by
     * ringSpacing.
     */
    private long ringInterval; // 水波间隔
    /**
     * Passed to RippleRing as its last argument, which that class uses as the paint color.
     */
    private int ringCount; // 水波颜色

    public CircleRippleDrawable(int intrinsicWidth, int intrinsicHeight) {
        this.intrinsicWidth = intrinsicWidth;
        this.intrinsicHeight = intrinsicHeight;
        sourceRect.set(0, 0, this.intrinsicWidth, this.intrinsicHeight);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
    }

    public static CircleRippleDrawable create(int intrinsicWidth, int intrinsicHeight) {
        return new CircleRippleDrawable(intrinsicWidth, intrinsicHeight);
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is rendered into a new ARGB_8888
     * bitmap at its intrinsic size, clamped to at least 1x1 because sizeless drawables report -1.
     * This changes the drawable's bounds, and the method returns null if creating the bitmap or
     * drawing fails.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bm = null;
        try {
            bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bm = null;
        }
        return bm;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBorder(canvas);
        drawRipple(canvas);
        drawProgressRing(canvas);
    }

    /**
     * Both are no-ops, so alpha and color filters set from outside have no effect on drawing.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    private void drawBorder(Canvas canvas) {
        // active is true from start() until the fade-out pulse calls reset().
        if (!active) { // 没有启动水波
            return;
        }
        // Circle mode fills the bounds' inscribed circle with the radial gradient from
        // updateShader. Otherwise a plain stroke is drawn centered in ringRect.
        if (circle) {
            canvas.save();
            float cX = bounds.centerX();
            float cY = bounds.centerY();
            float radius = Math.min(bounds.width() / 2f, bounds.height() / 2f);
            canvas.drawCircle(cX, cY, radius, shaderPaint);
            canvas.restore();
        } else {
            if (ringWidth <= 0) {
                return;
            }
            strokePaint.setStrokeWidth(ringWidth);
            strokePaint.setColor(ringColor);
            float cX = ringRect.centerX();
            float cY = ringRect.centerY();
            float radius = Math.min(ringRect.width(), ringRect.height()) / 2f;
            canvas.drawCircle(cX, cY, radius, strokePaint);
        }

    }

    private void drawProgressRing(Canvas canvas) {
        // The progress ring shows throughout a run, because pulsing stays true until reset(), or
        // permanently when staticRing is set.
        if ((!staticRing) && (!pulsing)) {
            return;
        }
        if (progressWidth <= 0) {
            // The pulse must still be updated with no progress ring to draw; otherwise the fade-in
            // would never hand over to the ripples and the fade-out would never call reset().
            if (pulsing && pulse != null && pulse.isRunning()) {
                pulse.update();
            }
            return;
        }
        strokePaint.setStrokeWidth(progressWidth);
        strokePaint.setColor(progressColor);
        // While a pulse runs, the ring's alpha follows it and the pulse advances one step per
        // frame. Between pulses it uses the stored pulseAlpha, and a static ring is fully opaque.
        if (pulsing) {
            if (pulse != null && pulse.isRunning()) {
                strokePaint.setAlpha((int) (pulse.getAlpha() * 255));
                pulse.update();
            } else {
                strokePaint.setAlpha((int) (pulseAlpha * 255));
            }
        } else if (staticRing) {
            strokePaint.setAlpha(255);
        }
        float cX = progressRect.centerX();
        float cY = progressRect.centerY();
        float radius = Math.min(progressRect.width(), progressRect.height()) / 2f;
        canvas.drawCircle(cX, cY, radius, strokePaint);
    }

    private void drawRipple(Canvas canvas) {
        // Invalidating after every ripple draw keeps frames coming for as long as a RippleRing
        // exists.
        if (activeRipple != null) {
            activeRipple.drawRipples(canvas);
            // 一直刷新
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    /**
     * These setters only store values. The rectangles that depend on the widths are recomputed at
     * the next bounds change or scale-type change.
     */
    public CircleRippleDrawable setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        return this;
    }

    public CircleRippleDrawable setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        return this;
    }

    public CircleRippleDrawable setRingColor(int ringColor) {
        this.ringColor = ringColor;
        return this;
    }

    public CircleRippleDrawable setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    /**
     * A null value is treated as FIT_XY. The matrix and rings are rebuilt only when the type
     * actually changes.
     */
    public CircleRippleDrawable setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_XY;
        }
        checkScaleType(scaleType);
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateMatrix();
        }
        return this;
    }


    private void checkScaleType(ImageView.ScaleType scaleType) {
        switch (this.scaleType) {
            case FIT_XY:
            case CENTER:
            case CENTER_CROP:
                break;
            default:
                throw new IllegalArgumentException("scaleType "
                        + this.scaleType
                        + ", is not suport");
        }
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Copies the new bounds, then rebuilds the rectangles and the gradient that depend on them.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        updateMatrix();
        updateShader();
    }

    /**
     * In every supported type, ringRect is inset by half of ringWidth so the centered outer stroke
     * stays inside the bounds. progressRect is inset so the progress stroke's outer edge meets the
     * outer ring's inner edge. destRect, the content area, is inset by the full ringWidth.
     */
    private void updateMatrix() {
        float dx = 0;
        float dy = 0;
        switch (scaleType) {
            case FIT_XY:
                ringRect.set(bounds);
                ringRect.inset(ringWidth / 2, ringWidth / 2);
                progressRect.set(bounds);
                progressRect.inset(ringWidth - progressWidth / 2,
                        ringWidth - progressWidth / 2);

                destRect.set(bounds);
                destRect.inset(ringWidth, ringWidth);
                matrix.set(null);
                matrix.setRectToRect(sourceRect, destRect, Matrix.ScaleToFit.FILL);
                break;
            case CENTER_CROP:
                ringRect.set(bounds);
                ringRect.inset(ringWidth / 2, ringWidth / 2);
                progressRect.set(bounds);
                progressRect.inset(ringWidth - progressWidth / 2,
                        ringWidth - progressWidth / 2);
                destRect.set(bounds);
                destRect.inset(ringWidth, ringWidth);
                matrix.set(null);
                float scale;
                // Picks the axis that fills destRect after uniform scaling and centers the other.
                // Example: intrinsic 100x50 into 80x80 gives 100*80 > 80*50, so scale = 80/50 =
                // 1.6, and the 160-wide image is offset by dx = -40.
                if (intrinsicWidth * destRect.height()
                        > destRect.width() * intrinsicHeight) {
                    scale = destRect.height() / intrinsicHeight;
                    dx = (destRect.width() - intrinsicWidth * scale) * 0.5f;
                } else {
                    scale = destRect.width() / intrinsicWidth;
                    dy = (destRect.height() - intrinsicHeight * scale) * 0.5f;
                }
                matrix.setScale(scale, scale);
                // The offset is rounded by adding 0.5 and truncating (dx -40 becomes -39).
                // ringWidth is added because destRect starts that far inside the bounds.
                matrix.postTranslate((int) (dx + 0.5f) + ringWidth, (int) (dy + 0.5f) + ringWidth);
                break;
            case CENTER:
                ringRect.set(bounds);
                ringRect.inset(ringWidth / 2, ringWidth / 2);
                progressRect.set(bounds);
                progressRect.inset(ringWidth - progressWidth / 2,
                        ringWidth - progressWidth / 2);

                destRect.set(bounds);
                destRect.inset(ringWidth, ringWidth);
                matrix.set(null);
                // No scaling. The content is only translated so that its center matches destRect's
                // center, with rounding.
                matrix.setTranslate((int) ((destRect.width() - intrinsicWidth) * 0.5f + 0.5f),
                        (int) ((destRect.height() - intrinsicHeight) * 0.5f + 0.5f));
                break;
            default:
                throw new IllegalArgumentException("scaleType "
                        + scaleType
                        + ", is not suport");
        }
    }

    private void updateShader() {
        if (circle) {
            int color = ringColor;
            // 最终有透明度，这里手动设置逐渐透明效果
            int transparentColor = color & 0x00ffffff;
            // Builds a band that is transparent from the center to just inside the ring, fully
            // colored at w - ringWidth, and fades out to w. Example: 200x200 bounds and ringWidth
            // 10 give w = 95 and stops at 0, 84.5/95, 85/95 and 1. Clearing the alpha byte keeps
            // the same RGB, so the fade changes only opacity.
            float w = Math.min(bounds.width() / 2f, bounds.height() / 2f);
            w -= ringWidth / 2;
            // When w is not positive, no new gradient is built, and the paint keeps whatever
            // shaderGradient held before.
            if (w > 0) {
                shaderGradient = new RadialGradient(bounds.centerX(), bounds.centerY(), w,
                        new int[]{transparentColor, transparentColor, color, transparentColor},
                        new float[]{0f, (w - ringWidth - 0.5f) / w,
                                (w - ringWidth) / w, 1f}, Shader.TileMode.CLAMP);
            }
            if (shaderPaint == null) {
                shaderPaint = new Paint();
                shaderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                shaderPaint.setAntiAlias(true);
                shaderPaint.setStrokeWidth(0);
            }
            shaderPaint.setShader(shaderGradient);
        }
    }

    // 水波相关属性的设置---------------------------------

    public CircleRippleDrawable setCircle(boolean circle) {
        this.circle = circle;
        updateShader();
        return this;
    }

    public CircleRippleDrawable setRingRadius(float ringRadius) {
        this.ringRadius = ringRadius;
        return this;
    }

    public CircleRippleDrawable setRingSpacing(float ringSpacing) {
        this.ringSpacing = ringSpacing;
        return this;
    }

    public CircleRippleDrawable setRingCount(int ringCount) {
        this.ringCount = ringCount;
        return this;
    }

    public CircleRippleDrawable setRingInterval(long ringInterval) {
        this.ringInterval = ringInterval;
        return this;
    }

    public CircleRippleDrawable setShowDuration(long showDuration) {
        this.showDuration = showDuration;
        return this;
    }

    public CircleRippleDrawable setHideDuration(long hideDuration) {
        this.hideDuration = hideDuration;
        return this;
    }

    // 对外
    public synchronized void start() {
        if (!isRunning()) {
            if (stopRequested && activeRipple != null) {
                // 关闭流程没结束，前往下一个
                // 结束水波效果，前往透明度变化
                activeRipple = null;
            }
            // 透明度变化
            pulse = new PulseAnimator(showDuration, PulseAnimator.MODE_SHOW);
            pulse.start(); // invalidate
            active = true;
            pulsing = true;
            started = true;
            stopRequested = false;
        }
    }

    /**
     * Only marks the stop and tells the ripple to collapse. If it is called during the fade-in,
     * startRipples sees the flag later and goes straight to the fade-out.
     */
    public synchronized void stop() {
        if (isRunning()) {
            stopRequested = true;
            // 停止水波，进行关闭流程
            fadeOutRipple();
        }
    }

    /**
     * Ripples start just outside the content area plus progressWidth and end ringRadius inside the
     * bounds' edge. Example: bounds 200, ringWidth 40, progressWidth 4 and ringRadius 6 give a
     * start of 60 + 4 = 64, an end of 100 - 6 = 94, and a travel distance of 30.
     */
    private void startRipples() {
        if (stopRequested) {
            // 进行关闭流程
            startHide();
        } else {
            float startRadius = (destRect.width() / 2f) + progressWidth;
            float endRadius = (bounds.width() / 2f) - ringRadius;
            float ringSpace = ringRadius;
            // 进行中间流程
            activeRipple = new RippleRing(startRadius, endRadius, ringSpace, ringSpacing, ringInterval, ringCount);
            activeRipple.start(); // 开始执行效果
        }
    }

    // 停止水波
    private void fadeOutRipple() {
        if (activeRipple != null) {
            activeRipple.stop();
        }
    }

    /**
     * True from start() until stop() is called.
     */
    boolean isRunning() {
        return started && !stopRequested;
    }

    // 水波开始
    private void onShowFinished() {
        startRipples();
    }

    private void reset() {
        active = false;
        pulsing = false;
        started = false;
        stopRequested = false;
    }

    // 水波结束流程
    private void startHide() {
        activeRipple = null;
        pulse = new PulseAnimator(hideDuration, PulseAnimator.MODE_HIDE);
        pulse.start();
    }

    /**
     * A static ring keeps the progress ring drawn at full opacity even when no animation is
     * running.
     */
    public void setStaticRing(boolean staticRing) {
        this.staticRing = staticRing;
    }

    /**
     * 水波效果
     */
    private class RippleRing {

        float startRadius; // 水波开始半径
        float travelDistance; // 水波能到达的最远地方
        float strokeWidth;
        int ringColor;
        float spacing;
        Paint ringPaint;

        long startTime;
        long stopTime;

        /**
         * The default is replaced by the constructor's period argument.
         */
        long period = 1000; // 扩散周期
        /**
         * 0 while expanding after start(), 1 after stop().
         */
        int state;

        RippleRing(float startRadius, float endRadius,
                   float strokeWidth, float spacing, long period, int color) {
            ringPaint = new Paint();
            this.startRadius = startRadius;
            // Distance a ring moves outward from startRadius before it is no longer drawn. Drawn
            // radii add startRadius and half the stroke width.
            travelDistance = endRadius - startRadius;
            this.period = period;
            this.strokeWidth = strokeWidth;
            ringColor = color;
            this.spacing = spacing;

            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setAntiAlias(true);
            ringPaint.setColor(ringColor);
        }

        public void start() {
            state = 0;
            startTime = System.currentTimeMillis();
            // 一直刷新，启动水波效果
            invalidateSelf();
        }

        public void stop() {
            state = 1;
            stopTime = System.currentTimeMillis();
        }

        /**
         * startTime is 0 until start() sets it, so nothing is drawn before that.
         */
        boolean isStarted() {
            return startTime > 0;
        }

        /**
         * 画水波
         */
        void drawRipples(Canvas canvas) {
            if (!isStarted()) { // 没开始
                return;
            }
            long now = System.currentTimeMillis();
            // Every ring moves by spacing per period, and a new ring appears at offset 0 each
            // period. Example: period 1000, spacing 10, 2500 ms after start gives phase 500,
            // ringCount 3 and relativeRadius 5, so rings sit at offsets 5, 15 and 25. Offsets grow
            // with i, so the loop stops at the first ring past travelDistance.
            long rippleRelativeTime = (int) ((now - startTime) % period);
            int ringCount = (int) Math.ceil((float) (now - startTime) / (float) period);
            float relativeRadius = (float) rippleRelativeTime / (float) period * spacing;
            if (state == 0) {
                for (int i = 0; i < ringCount; i++) {
                    float radius = radiusAt(i, relativeRadius);
                    if (radius <= travelDistance) { // 重点有间隔的绘画
                        drawRing(canvas, radius / travelDistance, radius + startRadius + (strokeWidth / 2f));
                    } else {
                        break;
                    }
                }
            } else {
                // Rings keep moving outward while an inner cutoff, endRadius, grows by spacing per
                // period since stop(); rings inside it are skipped. Example: 1500 ms after stop
                // with the numbers above gives endRadius 15. The loop runs from the outermost ring
                // inward and stops at the first ring inside the cutoff. When the cutoff reaches
                // travelDistance, startHide ends the ripple phase.
                int ringHowMany = (int) Math.min(travelDistance / spacing, ringCount);//number of rings that should be visible
                long travelTime = now - stopTime;
                float endRadius = ((float) travelTime) * spacing / (float) period;
                if (endRadius >= travelDistance) {  //stop completely
                    startHide();
                } else {
                    for (int i = ringHowMany - 1; i >= -1; i--) {
                        float radius = radiusAt(i, relativeRadius);
                        if (radius >= endRadius) {
                            drawRing(canvas, radius / travelDistance, radius + startRadius + (strokeWidth / 2f));
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        float radiusAt(int count, float relativeRadius) {
            return count * spacing + relativeRadius;
        }

        void drawRing(Canvas canvas, float relativeRadius, float radius) {
            // Opacity falls linearly with the distance travelled: 255 at startRadius, 0 at
            // travelDistance.
            ringPaint.setAlpha((int) (255 * (1f - relativeRadius)));
            ringPaint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, ringPaint);
        }

    }

    /**
     * 透明度变化
     */
    private class PulseAnimator {

        public static final int MODE_SHOW = 0;
        public static final int MODE_HIDE = 1;

        float alpha;
        long startTime;
        long duration;
        boolean running;
        int mode;

        public PulseAnimator(long duration, int mode) {
            // A show pulse starts transparent and a hide pulse starts opaque.
            alpha = mode == MODE_SHOW ? 0f : 1f;
            this.duration = duration;
            this.mode = mode;
        }

        public float getAlpha() {
            return alpha;
        }

        void start() {
            startTime = System.currentTimeMillis();
            running = true;
            // 一直刷新
            invalidateSelf();
        }

        boolean isRunning() {
            return running;
        }

        /**
         * This is called only from drawProgressRing, so a pulse advances one step per drawn frame
         * and finishes on the first frame after its duration has passed.
         */
        void update() {
            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - startTime;
            if (mode == MODE_SHOW) {
                if (timeElapsed > duration) {
                    alpha = 1f;
                    // 透明度变化阶段结束
                    pulseAlpha = alpha;
                    // Hands over to the ripple phase, or to the fade-out if stop() came meanwhile.
                    // pulseAlpha is left at 1, so the progress ring stays opaque afterwards.
                    onShowFinished();
                    running = false;
                } else {
                    // The degrees come from integer arithmetic, elapsed*270/duration, so |sin|
                    // reaches 1 at one third of the duration, 0 at two thirds and 1 again at the
                    // end. Example: duration 900 and elapsed 300 give 90 degrees and alpha 1;
                    // elapsed 600 gives 180 degrees and alpha 0.
                    float relativeTime = (float) (timeElapsed * 90 * 3 / duration * Math.PI / 180.0);
                    alpha = (float) Math.abs(Math.sin(relativeTime));
                    invalidateSelf();
                }
            } else { // 清除
                if (timeElapsed > duration) {
                    alpha = 0f;
                    // 透明度变化阶段结束
                    pulseAlpha = alpha;
                    // reset() clears active and pulsing, so the border and progress ring stop
                    // drawing from the next frame.
                    reset();
                    running = false;
                    invalidateSelf();
                } else {
                    // The angle is elapsed*90/duration degrees, so cos fades alpha from 1 to 0
                    // over the duration; half the duration gives 45 degrees, about 0.71.
                    float relativeTime = (float) (timeElapsed * 90 / duration * Math.PI / 180.0);
                    alpha = (float) Math.cos(relativeTime);
                    invalidateSelf();
                }
            }
        }
    }

    /**
     * Lets the drawable be posted as a Runnable to request one redraw.
     */
    @Override
    public void run() {
        // 执行刷新绘画
        invalidateSelf();
    }
}

/*
 * Shows an incoming-call control where the user presses a center button and drags it. Pressing
 * reveals up to four targets (left, top, right, bottom). The button snaps to the nearest enabled
 * target within snapRadius. Releasing there reports the target number (1 left, 2 top, 3 right, 4
 * bottom) to the SlideResultListener. onTouchEvent runs the gesture: ACTION_DOWN shows the targets
 * and stops the ripple through clearStartTime, ACTION_MOVE clamps the drag and picks a zone with
 * nearestZone, and releasing with no target hides everything and calls restartRipple. The inner
 * CircleView draws rings of dots that fade one after another, using animStartTime, ringAlphas and
 * ringDelays shared with this view.
 */
package sg.bigo.xhalo.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.DensityUtils;

/**
 * Incoming call control: the center button is dragged onto one of the targets around it,
 * while dotted rings ripple in the background.
 */
public final class SlideCallView extends FrameLayout {
    ImageView centerView;

    ImageView leftView;

    ImageView rightView;

    ImageView topView;

    TextView bottomText;

    /**
     * Layout params of centerView, kept so the button can be moved: the move code sets its margins
     * to offsets measured from the layout's center, and resets them to 0 on release.
     */
    FrameLayout.LayoutParams centerParams;

    Animation showTopAnim;

    Animation hideTopAnim;

    Animation showLeftAnim;

    Animation hideLeftAnim;

    Animation showRightAnim;

    Animation hideRightAnim;

    Animation showBottomAnim;

    Animation hideBottomAnim;

    ImageView bigCircleView;

    Animation showCircleAnim;

    Animation hideCircleAnim;

    View circleView;

    Paint paint;

    /**
     * Number of rings drawn by CircleView; 0 until the first draw computes it from the view
     * height, and it stays 0 if the height is too small.
     */
    int ringCount;

    /**
     * Current alpha of each ring, 0 to 255; these values are updated after each frame is painted,
     * so a new value shows on the next frame.
     */
    int[] ringAlphas;

    /**
     * Delay in milliseconds after animStartTime at which each ring's alpha starts being updated.
     */
    long[] ringDelays;

    /**
     * Start of the current ripple cycle in milliseconds; 0 means the ripple is stopped and
     * CircleView paints no rings and stops redrawing.
     */
    long animStartTime;

    /**
     * Milliseconds over which the rings' start delays are spread, split evenly by ring index
     * before DensityUtils.interpolateQuadratic maps each share.
     */
    long ringSpread;

    /**
     * Fade time per ring in milliseconds; a cycle ends once the last ring's delay plus this time
     * has passed.
     */
    long ringFadeDuration;

    /**
     * These dp-to-pixel sizes are computed in field initializers, which run after the super
     * constructor, so getContext() is already set; the first ring's radius grows outward from
     * innerRadius.
     */
    final float innerRadius = DensityUtils.dpToPxFloat(getContext(), 28);

    final float ringGap = DensityUtils.dpToPxFloat(getContext(), 10);

    /**
     * Dot radius of the first ring; each later ring's dots shrink by fadeStep, never below 0.
     */
    final float ringStep = DensityUtils.dpToPxFloat(getContext(), 2.2f);

    final float fadeStep = DensityUtils.dpToPxFloat(getContext(), 0.2f);

    /**
     * Gap between neighboring dots on a ring, used to work out how many dots fit around it.
     */
    final float dotSpacing = DensityUtils.dpToPxFloat(getContext(), 6);

    /** Accept target images: normal and touched. */
    int[] acceptImages;

    /** Target the center button currently snaps to, 0 for none. */
    int hoverZone;

    /**
     * All four flags are set true by the constructors; a disabled target is not shown, not hidden
     * and not snapped to.
     */
    boolean topEnabled;

    boolean leftEnabled;

    boolean rightEnabled;

    boolean bottomEnabled;

    /**
     * Touch-down point; each move event measures the drag relative to it.
     */
    int touchDownX;

    int touchDownY;

    /** Maximum distance at which the center button snaps to a target. */
    final int snapRadius;

    private SlideResultListener slideListener;

    // ————————————————————————————————————————————————————————————————————————

    public SlideCallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Same defaults as the three-argument constructor; ringCount 0 makes CircleView size its
        // ring arrays on its first draw.
        this.ringCount = 0;
        this.ringSpread = 300;
        this.ringFadeDuration = 520;
        this.acceptImages = new int[]{
                R.drawable.xhalo_drawable_slide_call_accept_normal,
                R.drawable.xhalo_drawable_slide_call_accept_touch
        };
        this.hoverZone = 0;
        this.topEnabled = this.leftEnabled = this.rightEnabled = this.bottomEnabled = true;
        this.snapRadius = DensityUtils.dpToPx(getContext(), 40);

        initViews();
    }

    @SuppressLint({"NewApi"})
    public SlideCallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.ringCount = 0;
        this.ringSpread = 300;
        this.ringFadeDuration = 520;
        this.acceptImages = new int[]{
                R.drawable.xhalo_drawable_slide_call_accept_normal,
                R.drawable.xhalo_drawable_slide_call_accept_touch
        };
        this.hoverZone = 0;
        this.topEnabled = this.leftEnabled = this.rightEnabled = this.bottomEnabled = true;
        this.snapRadius = DensityUtils.dpToPx(getContext(), 40);

        initViews();
    }

    private void initViews() {
        // The ring view is added before the layout is inflated, so it is the first child and
        // FrameLayout draws it beneath the buttons.
        this.circleView = new CircleView(getContext());
        this.addView(this.circleView);

        inflate(getContext(), R.layout.xhalo_layout_slide_call, this);
        this.centerView = (ImageView) findViewById(R.id.slide_call_center);
        // Keeps the center button's own params object so later margin changes can be written back
        // with setLayoutParams.
        this.centerParams = (LayoutParams) this.centerView.getLayoutParams();
        this.leftView = (ImageView) findViewById(R.id.slide_call_left);
        this.rightView = (ImageView) findViewById(R.id.slide_call_right);
        this.topView = (ImageView) findViewById(R.id.slide_call_top);
        this.bottomText = (TextView) findViewById(R.id.slide_call_bottom);
        this.bigCircleView = (ImageView) findViewById(R.id.slide_call_big_circle);

        this.showTopAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_show_top);
        this.hideTopAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_hide_top);
        this.showLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_show_left);
        this.hideLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_hide_left);
        this.showRightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_show_right);
        this.hideRightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_hide_right);
        this.showBottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_show_bottom);
        this.hideBottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_hide_bottom);
        this.showCircleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_show_circle);
        this.hideCircleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.xhalo_slide_call_hide_circle);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(0xFF01B7DE);
    }

    /**
     * Reset the {@link #animStartTime} to 0.
     *
     * @see #restartRipple()
     */
    public void clearStartTime() {
        // With animStartTime at 0, CircleView's next draw paints no rings and does not invalidate
        // itself, which ends the ripple loop.
        this.animStartTime = 0L;
    }

    /**
     * @see #clearStartTime()
     */
    public void restartRipple() {
        // Zeroes the alphas so no ring keeps a leftover value before its delay passes; this is
        // skipped before the first draw has created the array.
        if ((this.ringAlphas != null) && (this.ringCount > 0))
            for (int i = 0; i < this.ringAlphas.length; ++i)
                this.ringAlphas[i] = 0;

        this.animStartTime = System.currentTimeMillis();

        // Invalidating CircleView starts its self-repeating draw loop again.
        this.circleView.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // Only a press inside the center button starts the gesture; returning false otherwise
            // means Android does not deliver the rest of that gesture to this view.
            if ((this.centerView.getLeft() <= event.getX())
                    && (event.getX() <= this.centerView.getRight())
                    && (this.centerView.getTop() <= event.getY())
                    && (event.getY() <= this.centerView.getBottom())) {
                this.centerView.setImageResource(R.drawable.xhalo_drawable_slide_call_center_touch);

                this.bigCircleView.setVisibility(View.VISIBLE);
                this.bigCircleView.startAnimation(this.showCircleAnim);

                if (this.topEnabled) {
                    this.topView.setVisibility(View.VISIBLE);
                    this.topView.startAnimation(this.showTopAnim);
                }
                if (this.leftEnabled) {
                    this.leftView.setVisibility(View.VISIBLE);
                    this.leftView.startAnimation(this.showLeftAnim);
                }
                if (this.rightEnabled) {
                    this.rightView.setVisibility(View.VISIBLE);
                    this.rightView.startAnimation(this.showRightAnim);
                }
                if (this.bottomEnabled) {
                    this.bottomText.setVisibility(View.VISIBLE);
                    this.bottomText.startAnimation(this.showBottomAnim);
                }

                this.touchDownX = (int) event.getX();
                this.touchDownY = (int) event.getY();

                // The ripple stays stopped while the button is held.
                clearStartTime();

                return true;
            }

            return false;
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            // Drag offset from the touch-down point, in pixels.
            int x = (int) event.getX() - this.touchDownX, y = (int) event.getY() - this.touchDownY;

            // Calculate real moving distance.
            int threshold = ((this.rightView.getLeft() + this.rightView.getRight() - getWidth()) >> 1);
            // The drag is clamped to a circle whose radius is the right target's horizontal
            // distance from the layout center. For example, a width of 600 and a right target
            // spanning 480 to 560 give a threshold of 220; a drag of (300, 400) has distance 500
            // and is scaled to (132, 176).
            int distance = (int) Math.sqrt(x * x + y * y);
            if (distance > threshold) {
                x = (int) ((float) x * threshold / distance);
                y = (int) ((float) y * threshold / distance);
            }

            // Calculate the nearest zone and set hover image.
            int zone = nearestZone((getWidth() >> 1) + x, (getHeight() >> 1) + y);
            // On a zone change, every target is first reset to its normal look and the center
            // button is made visible again, so only the new zone is highlighted below.
            if (zone != this.hoverZone) {
                this.hoverZone = zone;

                this.leftView.setImageResource(R.drawable.xhalo_drawable_slide_call_rejust_normal);
                this.topView.setImageResource(R.drawable.xhalo_drawable_slide_call_msg_normal);
                this.rightView.setImageResource(this.acceptImages[0]);
                this.bottomText.setBackgroundResource(R.drawable.xhalo_drawable_slide_call_bottom_view_bg);
                this.bottomText.setTextColor(getContext().getResources()
                        .getColor(R.color.xhalo_p2pcall_slide_call_voice_accept_normal));

                this.centerView.setVisibility(View.VISIBLE);
            }

            // The center view's position, which depends on the land position.
            if (zone == 1) {
                // reject
                x = ((this.leftView.getLeft() + this.leftView.getRight() - getWidth()) >> 1);
                // The button's offset becomes the target's center minus the layout center, which
                // places it exactly on the target; in zone 0 it follows the clamped drag instead.
                y = ((this.leftView.getTop() + this.leftView.getBottom() - getHeight()) >> 1);
                this.leftView.setImageResource(R.drawable.xhalo_drawable_slide_call_rejust_touch);
            } else if (zone == 2) {
                // send msg
                x = ((this.topView.getLeft() + this.topView.getRight() - getWidth()) >> 1);
                y = ((this.topView.getTop() + this.topView.getBottom() - getHeight()) >> 1);
                this.topView.setImageResource(R.drawable.xhalo_drawable_slide_call_msg_touch);
            } else if (zone == 3) {
                // pick up
                x = ((this.rightView.getLeft() + this.rightView.getRight() - getWidth()) >> 1);
                y = ((this.rightView.getTop() + this.rightView.getBottom() - getHeight()) >> 1);
                this.rightView.setImageResource(this.acceptImages[1]);
            } else if (zone == 4) {
                // voice accept
                x = ((this.bottomText.getLeft() + this.bottomText.getRight() - getWidth()) >> 1);
                y = ((this.bottomText.getTop() + this.bottomText.getBottom() - getHeight()) >> 1);
                this.bottomText.setBackgroundResource(R.drawable.xhalo_drawable_slide_call_bottom_view_bg_touch);
                this.bottomText.setTextColor(getContext().getResources().getColor(R.color.xhalo_p2pcall_slide_call_voice_accept_touch));
                // The center button is hidden while over the bottom text; the reset on the next
                // zone change shows it again.
                this.centerView.setVisibility(View.INVISIBLE);
            }

            // Margins are applied as offsets and written back, so the button moves on the next
            // layout pass.
            this.centerParams.leftMargin = x;
            this.centerParams.topMargin = y;
            this.centerView.setLayoutParams(this.centerParams);

            return true;
        }
        else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
            // Releasing on a target reports its zone number; the targets keep their highlighted
            // look and hoverZone keeps its value.
            if (this.hoverZone != 0) {
                // Well, we got a selected item.
                if (this.slideListener != null)
                    this.slideListener.onSlideResult(this.hoverZone);
            } else {
                // We got none selected item.
                this.hoverZone = 0;

                // Releasing away from every target restores the normal images, plays the hide
                // animations, returns the button to margin 0 and restarts the ripple.
                this.leftView.setImageResource(R.drawable.xhalo_drawable_slide_call_rejust_normal);
                this.topView.setImageResource(R.drawable.xhalo_drawable_slide_call_msg_normal);
                this.rightView.setImageResource(this.acceptImages[0]);
                this.bottomText.setBackgroundResource(R.drawable.xhalo_drawable_slide_call_bottom_view_bg);
                this.bottomText.setTextColor(getContext().getResources()
                        .getColor(R.color.xhalo_p2pcall_slide_call_voice_accept_normal));

                if (this.topEnabled)
                    this.topView.startAnimation(this.hideTopAnim);
                if (this.leftEnabled)
                    this.leftView.startAnimation(this.hideLeftAnim);
                if (this.rightEnabled)
                    this.rightView.startAnimation(this.hideRightAnim);
                if (this.bottomEnabled)
                    this.bottomText.startAnimation(this.hideBottomAnim);

                this.bigCircleView.startAnimation(this.hideCircleAnim);

                this.centerView.setImageResource(R.drawable.xhalo_drawable_slide_call_center_normal);
                this.centerParams.leftMargin = 0;
                this.centerParams.topMargin = 0;
                this.centerView.setLayoutParams(this.centerParams);

                // Restart to ripple.
                restartRipple();
            }

            return true;
        }

        // Other actions, such as extra pointers, are consumed without any effect.
        return true;
    }

    /**
     * Returns the zone (1 left, 2 top, 3 right, 4 bottom) whose target center is nearest to (x, y)
     * in this layout's coordinates, or 0 when no target lies within snapRadius.
     */
    private int nearestZone(int x, int y) {
        // Squared distances are compared with snapRadius squared, so no square root is needed.
        // Disabled targets keep Integer.MAX_VALUE and can never win; with all of them disabled the
        // result is 0.
        int distance1 = Integer.MAX_VALUE, distance2 = Integer.MAX_VALUE;
        int distance3 = Integer.MAX_VALUE, distance4 = Integer.MAX_VALUE;

        // The shift binds after the addition, so (left + right) >> 1 is the target's center.
        if (this.leftEnabled)
            distance1 = ((this.leftView.getLeft() + this.leftView.getRight() >> 1) - x)
                    * ((this.leftView.getLeft() + this.leftView.getRight() >> 1) - x)
                    + ((this.leftView.getTop() + this.leftView.getBottom() >> 1) - y)
                    * ((this.leftView.getTop() + this.leftView.getBottom() >> 1) - y);
        if (this.rightEnabled)
            distance2 = ((this.rightView.getLeft() + this.rightView.getRight() >> 1) - x)
                    * ((this.rightView.getLeft() + this.rightView.getRight() >> 1) - x)
                    + ((this.rightView.getTop() + this.rightView.getBottom() >> 1) - y)
                    * ((this.rightView.getTop() + this.rightView.getBottom() >> 1) - y);
        if (this.topEnabled)
            distance3 = ((this.topView.getLeft() + this.topView.getRight() >> 1) - x)
                    * ((this.topView.getLeft() + this.topView.getRight() >> 1) - x)
                    + ((this.topView.getTop() + this.topView.getBottom() >> 1) - y)
                    * ((this.topView.getTop() + this.topView.getBottom() >> 1) - y);
        if (this.bottomEnabled)
            distance4 = ((this.bottomText.getLeft() + this.bottomText.getRight() >> 1) - x)
                    * ((this.bottomText.getLeft() + this.bottomText.getRight() >> 1) - x)
                    + ((this.bottomText.getTop() + this.bottomText.getBottom() >> 1) - y)
                    * ((this.bottomText.getTop() + this.bottomText.getBottom() >> 1) - y);

        int distance = Math.min(Math.min(distance1, distance2), Math.min(distance3, distance4));
        if (distance <= (this.snapRadius * this.snapRadius)) {
            // distance2 belongs to the right target and distance3 to the top one, so they map to 3
            // and 2; on a tie the order left, top, right, bottom decides.
            if (distance == distance1)
                return 1;
            if (distance == distance3)
                return 2;
            if (distance == distance2)
                return 3;
            if (distance == distance4)
                return 4;
        }
        return 0;
    }

    // ———————————————————————————————————————Listeners———————————————————————————————————————

    public void setmISlideResult(SlideResultListener l) {
        // Only one listener is held; a new one replaces the old, and null stops reporting.
        this.slideListener = l;
    }

    // ———————————————————————————————————————Inner Classes———————————————————————————————————————

    /**
     * Draws the rippling dotted rings behind the buttons.
     */
    class CircleView extends View {
        public CircleView(Context context) {
            super(context);
        }

        /**
         * Each frame paints every ring at its current alpha, then updates the alphas from the
         * elapsed time and invalidates itself, so the ripple runs until animStartTime becomes 0.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            // Set up the ring arrays once the view's height is known.
            if (SlideCallView.this.ringCount == 0) {
                // Number of rings that fit between innerRadius and half the height, less 3. A
                // small height can make this 0 or negative; it is then held at 0 and no rings are
                // drawn.
                SlideCallView.this.ringCount = Math.max((int) ((((getHeight() >> 1) - SlideCallView.this.innerRadius) / (SlideCallView.this.ringGap + SlideCallView.this.ringStep))) - 3, 0);

                // For example, a height of 400 at density 1 gives (200 − 28) / 12.2 = 14.1,
                // truncated to 14, minus 3, so 11 rings; every ring starts fully transparent.
                SlideCallView.this.ringAlphas = new int[SlideCallView.this.ringCount];
                for (int i = 0; i < SlideCallView.this.ringAlphas.length; ++i)
                    SlideCallView.this.ringAlphas[i] = 0;

                SlideCallView.this.ringDelays = new long[SlideCallView.this.ringCount];

                // Each ring gets an equal share of ringSpread by index, which
                // DensityUtils.interpolateQuadratic turns into its delay; with ringCount 0 the gap
                // is infinite, but the loop does not run.
                float gap = ((float) SlideCallView.this.ringSpread) / SlideCallView.this.ringCount;
                for (int i = 0; i < SlideCallView.this.ringCount; ++i)
                    SlideCallView.this.ringDelays[i] = (long) DensityUtils.interpolateQuadratic(0, 800, SlideCallView.this.ringSpread, (int) (gap * i));
            }

            // Draw the rings while the ripple is running.
            if ((SlideCallView.this.animStartTime != 0) && (SlideCallView.this.ringCount > 0)) {
                // Ring radii build up outward from innerRadius. At density 1, ring 0 has dot
                // radius 2.2 and the next ring's dots 2.0, so its radius is 28 + 2.2 + 2.0 + 10 =
                // 42.2 and it gets (int)(2·42.2·π / (4.4 + 6)) = 25 dots, one every 14.4 degrees.
                float radius = SlideCallView.this.innerRadius;
                float steep, innerRadius, outerRadius;
                int n, alpha;

                for (int i = 0; i < SlideCallView.this.ringCount; ++i) {
                    steep = SlideCallView.this.ringStep - (i * SlideCallView.this.fadeStep);

                    innerRadius = Math.max(steep, 0.0f);
                    // outerRadius is the next ring's dot radius, so the space between rings covers
                    // both rings' dots plus ringGap; once i·fadeStep reaches ringStep, the dots
                    // have radius 0.
                    outerRadius = Math.max(SlideCallView.this.ringStep - ((i + 1) * SlideCallView.this.fadeStep), 0);

                    radius = radius + innerRadius + outerRadius + SlideCallView.this.ringGap;
                    steep = innerRadius;

                    // The dot count is the circumference divided by one dot diameter plus
                    // dotSpacing, truncated; steep is then reused as the angle between dots.
                    n = (int) (2 * radius * Math.PI / (2 * steep + SlideCallView.this.dotSpacing));
                    steep = 360.0f / n;

                    SlideCallView.this.paint.setAlpha(SlideCallView.this.ringAlphas[i]);

                    for (int j = 0; j < n; ++j) {
                        // Each dot is drawn at the top of its ring on a canvas rotated about the
                        // center, and restore undoes the rotation before the next dot.
                        canvas.save();

                        canvas.rotate(j * steep, getWidth() >> 1, getHeight() >> 1);

                        canvas.drawCircle(getWidth() >> 1, ((getHeight() >> 1) - radius), innerRadius, SlideCallView.this.paint);

                        canvas.restore();
                    }
                }

                long ms = System.currentTimeMillis() - SlideCallView.this.animStartTime;
                // Alphas are set after painting, so they take effect on the next frame; the loop
                // stops at the first ring whose delay has not passed and assumes later rings start
                // no earlier.
                for (int i = 0; i < SlideCallView.this.ringCount; ++i) {
                    if (ms >= SlideCallView.this.ringDelays[i]) {
                        alpha = (int) DensityUtils.interpolateQuadratic(255, 0,
                                SlideCallView.this.ringFadeDuration,
                                ms - SlideCallView.this.ringDelays[i]);
                        SlideCallView.this.ringAlphas[i] = alpha;
                    } else {
                        break;
                    }
                }

                // Once the last ring's delay plus ringFadeDuration has passed, the cycle restarts
                // from the current time, so the ripple repeats.
                if (ms > (SlideCallView.this.ringDelays[SlideCallView.this.ringCount - 1] + SlideCallView.this.ringFadeDuration))
                    SlideCallView.this.animStartTime = System.currentTimeMillis();

                // Schedules the next frame; timing comes only from System.currentTimeMillis, not
                // from a fixed frame rate.
                invalidate();
            }
        }
    }
}

package com.yy.iheima.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.Random;

/**
 * A die drawn by the view itself: a white rounded square with one to six pips. {@link #playDice}
 * rolls it (random faces for a moment) and then settles on the thrown number; {@link #setNum}
 * shows a number at once.
 */
public class DiceImageView extends ImageView {

    /** How long a roll shows random faces, and how often the face changes. */
    static final int ROLL_DURATION_MS = 1200;
    static final int ROLL_FRAME_MS = 80;
    /** A dice message younger than this is rolled when shown, an older one just shows its face. */
    static final long FRESH_MESSAGE_MS = 3000;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Random random = new Random();

    /**
     * face is the number drawn now, from 0 to 6, where 0 draws a blank die. target is the number
     * the die settles on.
     */
    private int face;
    private int target;
    private long rollEnd;
    private boolean rolling;

    private final Runnable rollFrame = new Runnable() {
        @Override
        public void run() {
            // A frame already queued when the roll was stopped ends here without drawing.
            if (!rolling) {
                return;
            }
            if (System.currentTimeMillis() >= rollEnd) {
                rolling = false;
                face = target;
                invalidate();
                return;
            }
            // Never repeats the current face, so each frame visibly changes. next % 6 + 1 steps up
            // one and wraps 6 to 1; for example, with face 3 a draw of 3 becomes 4.
            int next = 1 + random.nextInt(6);
            if (next == face) {
                next = next % 6 + 1;
            }
            face = next;
            invalidate();
            postDelayed(this, ROLL_FRAME_MS);
        }
    };

    public DiceImageView(Context context) {
        super(context);
        init();
    }

    public DiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        facePaint.setColor(Color.WHITE);
        facePaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(0xFFCCCCCC);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        pipPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 0 marks a value out of range and is drawn as a blank die.
     */
    static int clampFace(int num) {
        return num >= 1 && num <= 6 ? num : 0;
    }

    /** Shows num (1 to 6) at once; other values show a blank die. */
    public void setNum(int num) {
        stopRolling();
        face = clampFace(num);
        target = face;
        setVisibility(View.VISIBLE);
        invalidate();
    }

    public int getNum() {
        return target;
    }

    /**
     * Rolls the die and settles on num. index is the seat of the die; rolls on different seats
     * start slightly apart so they do not flicker in step.
     */
    public void playDice(int num, int index) {
        target = clampFace(num);
        rolling = true;
        // Adds up to 8 × 40 = 320 ms per seat; for example, index 3 rolls for 1320 ms. Java's %
        // keeps the sign, so a negative index shortens the roll instead.
        rollEnd = System.currentTimeMillis() + ROLL_DURATION_MS + (index % 9) * 40L;
        setVisibility(View.VISIBLE);
        // Removes any queued frame so that a second call does not start a second chain of frames.
        removeCallbacks(rollFrame);
        // The old face stays on screen until the first frame runs.
        post(rollFrame);
    }

    /** The same as {@link #playDice}, as the seat grid names it. */
    public void roll(int num, int index) {
        playDice(num, index);
    }

    /**
     * Shows the die of a dice message: num is the thrown number; a message sent less than three
     * seconds ago is rolled first.
     */
    public void showDice(int num, long timestamp) {
        int value = clampFace(num);
        if (value == 0) {
            // No number in range: derive a stable face from the message.
            value = 1 + (int) Math.abs((num ^ timestamp) % 6);
        }
        long age = System.currentTimeMillis() - timestamp;
        // A timestamp in the future gives a negative age, and that die is shown at once without
        // rolling.
        if (age >= 0 && age < FRESH_MESSAGE_MS) {
            playDice(value, 0);
        } else {
            setNum(value);
        }
    }

    /** Ends a roll at once on the thrown number. */
    public void stopDice() {
        if (rolling) {
            stopRolling();
            face = target;
            invalidate();
        }
    }

    public boolean isRolling() {
        return rolling;
    }

    public void hideDice() {
        stopRolling();
        setVisibility(View.GONE);
    }

    public void hide() {
        hideDice();
    }

    /** Stops, forgets the number and hides the die. */
    public void reset() {
        stopRolling();
        face = 0;
        target = 0;
        setVisibility(View.GONE);
    }

    private void stopRolling() {
        rolling = false;
        removeCallbacks(rollFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes the queued frames, so the die settles on its number here; a view shown
        // again then draws the right face.
        if (rolling) {
            stopRolling();
            face = target;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A drawable set on the view is shown instead of the drawn die.
        if (getDrawable() != null) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The die is the largest square that fits, centred. For example, with no padding a 100 ×
        // 60 view gives size 60 with left = 20.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        // Insets the rectangle by half the stroke so the border is not cut off at the view's
        // edges.
        float inset = borderPaint.getStrokeWidth() / 2f;
        rect.set(left + inset, top + inset, left + size - inset, top + size - inset);
        float corner = size * 0.18f;
        canvas.drawRoundRect(rect, corner, corner, facePaint);
        canvas.drawRoundRect(rect, corner, corner, borderPaint);
        drawPips(canvas, left, top, size, face);
    }

    private void drawPips(Canvas canvas, float left, float top, float size, int value) {
        if (value == 0) {
            return;
        }
        // One and four are red, as on a Chinese die.
        pipPaint.setColor(value == 1 || value == 4 ? 0xFFE53935 : 0xFF222222);
        // The pips sit on a grid at 27%, 50% and 73% of the size. A single pip is larger; at size
        // 100 its radius is 12 instead of 8.
        float r = size * (value == 1 ? 0.12f : 0.08f);
        float a = left + size * 0.27f;
        float b = left + size * 0.5f;
        float c = left + size * 0.73f;
        float ya = top + size * 0.27f;
        float yb = top + size * 0.5f;
        float yc = top + size * 0.73f;
        switch (value) {
            case 1:
                canvas.drawCircle(b, yb, r, pipPaint);
                break;
            case 2:
                canvas.drawCircle(a, ya, r, pipPaint);
                canvas.drawCircle(c, yc, r, pipPaint);
                break;
            case 3:
                canvas.drawCircle(a, ya, r, pipPaint);
                canvas.drawCircle(b, yb, r, pipPaint);
                canvas.drawCircle(c, yc, r, pipPaint);
                break;
            case 4:
                canvas.drawCircle(a, ya, r, pipPaint);
                canvas.drawCircle(c, ya, r, pipPaint);
                canvas.drawCircle(a, yc, r, pipPaint);
                canvas.drawCircle(c, yc, r, pipPaint);
                break;
            case 5:
                canvas.drawCircle(a, ya, r, pipPaint);
                canvas.drawCircle(c, ya, r, pipPaint);
                canvas.drawCircle(b, yb, r, pipPaint);
                canvas.drawCircle(a, yc, r, pipPaint);
                canvas.drawCircle(c, yc, r, pipPaint);
                break;
            // Only 6 reaches here, because face is always between 0 and 6 and 0 returns early.
            default:
                canvas.drawCircle(a, ya, r, pipPaint);
                canvas.drawCircle(c, ya, r, pipPaint);
                canvas.drawCircle(a, yb, r, pipPaint);
                canvas.drawCircle(c, yb, r, pipPaint);
                canvas.drawCircle(a, yc, r, pipPaint);
                canvas.drawCircle(c, yc, r, pipPaint);
                break;
        }
    }
}

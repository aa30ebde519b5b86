package com.yy.mobile.ui.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb, at the right and coloured while on; a
 * tap flips it and tells the OnCheckedChangeListener.
 */
public class Switch extends CompoundButton {
    /**
     * ARGB; the leading 0xff makes both colours opaque.
     */
    static final int COLOR_ON = 0xffffa200;
    static final int COLOR_OFF = 0xffcccccc;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that a tap reaches CompoundButton.performClick, which toggles and notifies
        // the listener.
        setClickable(true);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 by 28 dp inside the padding; resolveSize lets an exact or smaller parent
        // limit win.
        setMeasuredDimension(resolveSize(dp(48) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dp(28) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height, so the track ends are semicircles; a 28 dp track gives 14 dp.
        float radius = (bottom - top) / 2f;
        track.set(left, top, right, bottom);
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The centre is one radius in from the end, so the thumb fills the rounded end of the
        // track.
        float cx = isChecked() ? right - radius : left + radius;
        paint.setColor(Color.WHITE);
        // The 2 dp inset leaves a ring of track colour around the thumb; a 14 dp radius gives a 12
        // dp thumb.
        canvas.drawCircle(cx, top + radius, radius - dp(2), paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // onDraw reads isChecked for both colour and thumb side, so each change redraws.
        invalidate();
    }
}

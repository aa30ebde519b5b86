/*
 * Draws a solid bar over the image. The bar's width is the signal level taken as a percentage of
 * the view width, and its colour depends on that level. setSignalLevel stores the level and
 * redraws only when the value changes.
 */
package com.yy.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示信号强度的ImageView
 */
public class SignalLevelImageView extends ImageView {
    /**
     * Percent of the view width; 0 draws nothing visible, and values are not clamped.
     */
    int signalLevel = 0;

    Rect clipRect;

    Paint paint;

    final float lowRatio = 0.15F;
    final float midRatio = 0.33F;
    final float highRatio = 0.68F;

    final int colorLow = 0xFFF13205;
    final int colorMid = 0xFFCF9505;
    final int colorHigh = 0xFF31AC03;
    final int colorDefault = 0xFF31AC03;

    public SignalLevelImageView(Context context) {
        super(context);
        initPaint();
    }


    public SignalLevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @SuppressLint("NewApi")
    public SignalLevelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        clipRect = new Rect();
    }

    /**
     * 设置信号强度
     * @param signalLevelInPercent 使用信号强度的百分百表示, 如10表示信号弱
     */
    public void setSignalLevel(int signalLevelInPercent) {
        if (signalLevelInPercent != signalLevel) {
            signalLevel = signalLevelInPercent;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float ratio = ((float) signalLevel) / 100.0F;
        int maxClip = (int) (ratio * getWidth());
        int color = colorDefault;
        if (signalLevel <= 30) {
            color = colorLow;
        }
        else if (signalLevel <= 60) {
            color = colorMid;
        }

        paint.setColor(color);
        clipRect.set(0, 0, maxClip, getHeight());
        canvas.drawRect(clipRect, paint);
    }
}

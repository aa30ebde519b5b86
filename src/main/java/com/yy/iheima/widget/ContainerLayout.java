/*
 * A linear layout that stores a scale factor derived from an offset, applies it to the canvas in
 * onDraw, and invalidates on every change.
 */
package com.yy.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ContainerLayout extends LinearLayout {
    
    private float scale = 1.0f;
    
    public ContainerLayout(Context context) {
        super(context);
        initScale();
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScale();
    }

    @SuppressLint("NewApi")
    public ContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScale();
    }

    private void initScale(){
    }
    
    /**
     * An offset of 0 restores scale 1. Otherwise scale = 1 - 2*offset/height, so an offset of 50
     * on a 400 px tall view gives 0.75.
     */
    public void setOffset(int offset){
        if (offset == 0){
            setScale(1.0f);
        }else{
            float scale = 1 - (float) offset / getHeight() * 2;
            setScale(scale);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At scale 1 both axes use the factor; otherwise only the vertical axis is scaled, around
        // the vertical middle of the left edge.
        if (scale == 1) {
            canvas.scale(scale, scale, 0, getHeight() / 2);
        } else {
            canvas.scale(1, scale, 0, getHeight() / 2);
        }
    }
    
    private void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

}

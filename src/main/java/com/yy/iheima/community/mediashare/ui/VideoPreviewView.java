package com.yy.iheima.community.mediashare.ui;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.yymeet.R;

/**
 * Video preview: a GL surface plus a FreeLayout that holds the overlays added through addChild.
 */
public class VideoPreviewView extends RelativeLayout {

    private GLSurfaceView surfaceView;
    private FreeLayout freeLayout;

    public VideoPreviewView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public GLSurfaceView getSurfaceView() {
        return surfaceView;
    }

    private void initView(Context context) {
        // The layout must hold a GLSurfaceView with id sf_video_main and a FreeLayout with id
        // fl_free.
        inflate(context, R.layout.view_video_preview, this);
        surfaceView = (GLSurfaceView) findViewById(R.id.sf_video_main);
        freeLayout = (FreeLayout) findViewById(R.id.fl_free);
        // A transparent background keeps the GL surface beneath visible.
        freeLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Places the overlay at the horizontal centre and one third down. Before layout the width and
     * height are 0, so the overlay lands at the origin.
     */
    public void addChild(View overlay) {
        // e.g. a 720×1280 view puts the overlay at (360, 426), since integer division drops the
        // remainder.
        int xCenter = getWidth() / 2;
        int yCenter = getHeight() / 3;
        freeLayout.addChild(overlay,
                xCenter, yCenter);
    }

    public FreeLayout getFreeLayout() {
        return freeLayout;
    }
}

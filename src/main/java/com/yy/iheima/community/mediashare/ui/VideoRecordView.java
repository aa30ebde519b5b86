package com.yy.iheima.community.mediashare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The camera area of the recording screen: the surface the video engine shows the preview on.
 */
public class VideoRecordView extends RelativeLayout {
    private SurfaceView surfaceView;

    public VideoRecordView(Context context) {
        super(context);
        initView(context);
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The surface is created in code, not inflated, and fills the whole view. Every
        // constructor runs this, so getSurfaceView never returns null.
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}

package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout that hosts the video view of one stream, filling the layout.
 */
public class YVideoViewLayout extends FrameLayout {
    private YSpVideoView videoView;

    public YVideoViewLayout(Context context) {
        super(context);
        init(context);
    }

    public YVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YVideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // One view per layout, made here; getExistingView returns it typed as YSpVideoView.
        YVideoView view = new YVideoView(context);
        // MATCH_PARENT both ways makes the video fill the layout.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = view;
    }

    /** The hosted video view. */
    public YSpVideoView getExistingView() {
        return videoView;
    }
}

package com.yy.iheima.widget.touchimagepager.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The zoomable picture of a picture-viewer page: two-finger and double-tap zoom, panning when
 * zoomed; a tap goes to the click listener and a long press to the long-click listener given with
 * {@link #setCustomOnLongClickListener}.
 */
public class GalleryTouchImageView extends SubsamplingScaleImageView {
    private OnLongClickListener longClickListener;
    private final GestureDetector longPressDetector;

    public GalleryTouchImageView(Context context) {
        this(context, null);
    }

    public GalleryTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        longPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press with no listener set does nothing.
                if (longClickListener != null) {
                    longClickListener.onLongClick(GalleryTouchImageView.this);
                }
            }
        });
    }

    public void setCustomOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only watches the events. The return value comes from super, so zoom, pan
        // and taps keep working.
        longPressDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}

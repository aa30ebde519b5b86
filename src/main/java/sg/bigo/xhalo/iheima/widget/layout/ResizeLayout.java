/*
 * LinearLayout that forwards each size change to one optional listener, passing the new and old
 * width and height.
 */
package sg.bigo.xhalo.iheima.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听器的layout
 */
public class ResizeLayout extends LinearLayout {
    private OnResizeListener resizeListener;

    public interface OnResizeListener {

        /**
         * 尺寸变化时调用
         *
         * @param w    现宽度
         * @param h    现高度
         * @param oldw 原宽度
         * @param oldh 原高度
         */
        public void onResize(int w, int h, int oldw, int oldh);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnResizeListener(OnResizeListener l) {
        resizeListener = l;
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener runs after super has handled the change; with no listener set, the change
        // is ignored.
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }
}

/*
 * ListView that softens overscroll into a bounce. During a drag, vertical steps are damped to 40%
 * and may overshoot up to 200 dp. Outside a touch, the reported scroll position is scaled to 80%
 * and the overscroll limit is set to that size.
 */
package sg.bigo.xhalo.iheima.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

public class BounceListView extends ListView {

    private Context context;
    private int maxOverscroll;

    public BounceListView(Context context) {
        super(context);
        this.context = context;
        initOverscrollLimit();
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverscrollLimit();
    }

    public BounceListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverscrollLimit();
    }

    private void initOverscrollLimit() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 200 dp in pixels; for example, density 2.0 gives 400 px. This limit is used only for
        // touch-driven overscroll.
        maxOverscroll = (int) (200 * metrics.density);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
            int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        boolean result;
        if (isTouchEvent) {
            // Dampen the drag; fall back to the raw delta when the damped one rounds to zero
            int dampedDeltaY = (int) (deltaY * 0.4f);
            // For example, deltaY 10 becomes 4, while deltaY 2 truncates to 0 and is passed
            // through as 2, so slow drags still move.
            result = super.overScrollBy(deltaX, dampedDeltaY == 0 ? deltaY : dampedDeltaY,
                    scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX,
                    maxOverscroll, isTouchEvent);
        } else {

            /*
             * Not a touch event: scale the scroll position down and limit
             * the overscroll to that scaled amount.
             */
            scrollY = (int) (scrollY * 0.8f);
            // For example, scrollY -100 becomes -80 and the limit becomes 80, so super computes
            // the new position from -80 and clamps it to at most 80 px past either end, pulling
            // the list back toward its content.
            result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX,
                    Math.abs(scrollY), isTouchEvent);
        }

        return result;
    }
}

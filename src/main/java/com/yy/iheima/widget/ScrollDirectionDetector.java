/*
 * Reports list scroll direction whenever the first visible row changes. The listener is first
 * asked for a direction code: 1 reports true and 2 reports false. Any other code falls back to
 * comparing positions. The last first-visible position is kept between calls, so repeat events at
 * the same row are ignored.
 */
package com.yy.iheima.widget;

import android.widget.AbsListView;

public class ScrollDirectionDetector {
    public interface DirectionListener {
        public int checkDirection(AbsListView view, int firstVisibleItem);
        public void onDirectionChanged(boolean isDirectionDown);
    }

    /**
     * This field starts at 0, so a first event at row 0 is ignored.
     */
    private int lastFirstVisible;

    DirectionListener listener;

    public ScrollDirectionDetector(final DirectionListener listener) {
        this.listener = listener;
    }

    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        // Nothing happens without a listener, or when the first visible row has not moved.
        if (listener != null && lastFirstVisible != firstVisibleItem) {
            final int direction = listener.checkDirection(view, firstVisibleItem);

            if (direction == 1) {
                listener.onDirectionChanged(true);
            } else if (direction == 2) {
                listener.onDirectionChanged(false);
            } else if (firstVisibleItem > 1 && firstVisibleItem - lastFirstVisible > 0) {
                listener.onDirectionChanged(false);
            } else {
                listener.onDirectionChanged(true);
            }

            // Updated only after a reported change, so each position change is reported once.
            lastFirstVisible = firstVisibleItem;
        }
    }
}

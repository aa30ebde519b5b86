package sg.bigo.xhalo.iheima.widget.listview;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * A list adapter that is told the list's scroll state and visible range (by the list's scroll
 * listener), so that rows can skip avatar downloads while the list flings or for rows out of
 * sight.
 */
public abstract class BaseListAdapter extends BaseAdapter implements ScrollIdleChecker {

    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private int firstVisible;
    private int endVisible;

    /** Receives an AbsListView.OnScrollListener SCROLL_STATE_ value. */
    public void setScrollState(int state) {
        // The hook fires only on a real change; reporting the same state again is silent.
        int old = scrollState;
        scrollState = state;
        if (old != state) {
            onScrollChanged(old, state);
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    /** Called when the scroll state changes from oldState to newState. */
    public void onScrollChanged(int oldState, int newState) {
    }

    /** True while the list flings. */
    public boolean isBusy() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
    }

    public boolean isScrollStop() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    public boolean isTouchScroll() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    }

    public boolean isScrollIdle() {
        return isScrollStop();
    }

    /**
     * Every idle check here (isScrollStop, isScrollIdle, isIdle, isLoaded) means
     * SCROLL_STATE_IDLE. Touch scrolling is therefore not idle, yet isBusy is false for it.
     */
    @Override
    public boolean isIdle() {
        return isScrollStop();
    }

    /** True when the list is at rest, so rows may load their images. */
    public boolean isLoaded() {
        return isScrollStop();
    }

    /** Rows first (inclusive) to end (exclusive) are on screen. */
    public void setVisibleRange(int first, int end) {
        firstVisible = first;
        endVisible = end;
    }

    /** True for rows in the visible range; every row counts as visible before a range is set. */
    public boolean isItemVisible(int position) {
        // An empty or inverted range, including the initial 0..0, means unknown. All rows then
        // count as visible rather than none.
        if (endVisible <= firstVisible) {
            return true;
        }
        return position >= firstVisible && position < endVisible;
    }
}

package sg.bigo.xhalo.iheima.widget.listview;

import android.content.Context;
import android.database.Cursor;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

/**
 * A cursor adapter that remembers the list's scroll state, so subclasses can defer row work
 * until the list is idle. Subclasses override either {@link #setScrollState} or
 * {@link #updateScrollState}; both end up recording the state.
 */
public abstract class LazyCursorAdatper extends CursorAdapter implements LazyAdapter {

    /**
     * Starts idle, so rows bound before any scroll report still do their work.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private boolean locateLast;
    private int offset;
    private int limit;

    public LazyCursorAdatper(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public LazyCursorAdatper(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public boolean isBusy() {
        // Never busy, since this class itself loads nothing.
        return false;
    }

    @Override
    public boolean isScrollIdle() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    public int getScrollState() {
        return scrollState;
    }

    @Override
    public void setScrollOffset(int top, int left) {
    }

    @Override
    public void setLocateLast(boolean locateLast) {
        this.locateLast = locateLast;
    }

    public boolean isLocateLast() {
        return locateLast;
    }

    @Override
    public void setScrollState(int state) {
        // Goes through updateScrollState, so a subclass overriding either method sees every state.
        // One that overrides setScrollState without calling super keeps isScrollIdle from
        // changing.
        updateScrollState(state);
    }

    public void updateScrollState(int state) {
        scrollState = state;
    }

    /** Asks for rows start .. start + length - 1; the base class keeps the whole cursor. */
    public void loadRange(int start, int length) {
        // Only records the range for getPageOffset and getPageLimit; no query is made.
        offset = start;
        limit = length;
    }

    public void setPageRange(int offset, int limit) {
        loadRange(offset, limit);
    }

    public int getPageOffset() {
        return offset;
    }

    public int getPageLimit() {
        return limit;
    }

    /** True when a cursor is set and has rows. */
    public boolean hasData() {
        Cursor c = getCursor();
        // A closed cursor counts as having no data, and getCount is never called on it.
        return c != null && !c.isClosed() && c.getCount() > 0;
    }
}

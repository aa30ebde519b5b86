package sg.bigo.xhalo.iheima.widget.listview;

/**
 * An adapter that loads its rows lazily: it is told the list's scroll state and only does
 * heavy work when the list is idle. {@link LazyListView} drives it through the default methods.
 */
public interface LazyAdapter extends ScrollIdleChecker {

    /** True while the adapter is loading more rows. */
    boolean isBusy();

    /** True when the last scroll state reported was SCROLL_STATE_IDLE. */
    boolean isScrollIdle();

    void setScrollOffset(int top, int left);

    void setLocateLast(boolean locateLast);

    /** Receives the list's scroll state (an AbsListView.OnScrollListener SCROLL_STATE_ value). */
    void setScrollState(int state);

    /**
     * Idle means the last reported scroll state was SCROLL_STATE_IDLE.
     */
    @Override
    default boolean isIdle() {
        return isScrollIdle();
    }

    /** Rows from first (inclusive) to end (exclusive) are visible once scrolling stopped. */
    default void notifyVisibleRange(int first, int end) {
    }

    default boolean isLoadingMore() {
        return isBusy();
    }

    /**
     * Does nothing unless an implementation overrides it.
     */
    default void setLazyLoading(boolean lazy) {
    }

    /**
     * Same as setScrollState, so implementations only need to override that method.
     */
    default void dispatchScrollState(int state) {
        setScrollState(state);
    }
}

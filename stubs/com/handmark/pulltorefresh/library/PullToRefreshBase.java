// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh), which no registry serves.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view that wraps a scrollable view (T) with a header above and a footer below it. Pulling
 * the view past its start (or end) shows the header (or footer); releasing it far enough starts a
 * refresh and calls the listeners, until onRefreshComplete() hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    static final float FRICTION = 2.0f;
    private static final int MIN_PULL_DP = 48;

    protected final T mRefreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final ILoadingLayout loadingLayoutProxy;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean beingDragged;
    private float initialY;
    private float lastY;
    private float lastX;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    /** Which ends can be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** The state of the pull. */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** Told when a pull from either end starts a refresh. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end was pulled to start a refresh. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when a list has been scrolled to its last item. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        loadingLayoutProxy = new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerLayout.setLastUpdatedLabel(label);
                footerLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                headerLayout.setPullLabel(label);
                footerLayout.setPullLabel(label);
            }
        };
        mRefreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    /** Makes the view that is wrapped. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very start, so a pull down can begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its very end, so a pull up can begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public final LoadingLayout getFooterView() {
        return footerLayout;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
            if (state != State.REFRESHING) {
                setState(State.RESET);
            }
        }
    }

    /** The end the current or last pull came from. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final boolean isPullToRefreshEnabled() {
        return mode != Mode.DISABLED;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /** Ends a refresh: the header or footer is hidden again. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialY = lastY = event.getY();
            lastX = event.getX();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                return true;
            }
            float dy = event.getY() - lastY;
            float dx = event.getX() - lastX;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && !isRefreshing()) {
                if (mode.showHeader() && dy > 0 && isReadyForPullStart()) {
                    startDrag(event, Mode.PULL_FROM_START);
                } else if (mode.showFooter() && dy < 0 && isReadyForPullEnd()) {
                    startDrag(event, Mode.PULL_FROM_END);
                }
            }
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                lastX = event.getX();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent event, Mode from) {
        currentMode = from;
        initialY = lastY;
        lastY = event.getY();
        beingDragged = true;
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private void pullEvent() {
        float pulled = currentMode == Mode.PULL_FROM_END ? initialY - lastY : lastY - initialY;
        int distance = Math.max(0, Math.round(pulled / FRICTION));
        LoadingLayout layout = currentLayout();
        // Grows the header or footer's layout height, where the library scrolls the whole view
        // instead.
        setLayoutHeight(layout, distance);
        if (distance >= refreshThreshold(layout)) {
            if (state != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        } else if (state != State.PULL_TO_REFRESH) {
            setState(State.PULL_TO_REFRESH);
        }
    }

    private int refreshThreshold(LoadingLayout layout) {
        layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int min = Math.round(MIN_PULL_DP * getResources().getDisplayMetrics().density);
        return Math.max(min, layout.getMeasuredHeight());
    }

    private static void setLayoutHeight(LoadingLayout layout, int height) {
        layout.setVisibility(VISIBLE);
        LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        lp.height = height;
        layout.setLayoutParams(lp);
    }

    private void setState(State newState) {
        state = newState;
        LoadingLayout layout = currentLayout();
        switch (newState) {
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                setLayoutHeight(layout, LayoutParams.WRAP_CONTENT);
                callRefreshListeners();
                break;
            case RESET:
            default:
                for (LoadingLayout l : new LoadingLayout[] {headerLayout, footerLayout}) {
                    l.reset();
                    setLayoutHeight(l, 0);
                    l.setVisibility(GONE);
                }
                break;
        }
    }

    private void callRefreshListeners() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        boolean fromStart = currentMode != Mode.PULL_FROM_END;
        // Both listeners are told here; the library tells OnRefreshListener2 only when no
        // OnRefreshListener is set.
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}

/*
 * A ListView with a header revealed by pulling down at the top and a footer revealed by pulling up
 * at the bottom; each reports to a PullRefreshListener once pulled far enough. It watches raw
 * touches in dispatchTouchEvent before the list handles them. A down event at an edge records the
 * start point, moves resize the header or footer to a third of the drag, and the up event either
 * starts a refresh or collapses the view. Scroll callbacks keep atTop and atBottom current for the
 * down event. While either refresh runs, touch handling here is skipped until onRefreshComplete or
 * onLoadMoreComplete; setActivity must be called first to set the pull thresholds.
 */
package com.duowan.mobile.gamecenter.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.duowan.mobile.gamecenter.util.GameUtils;
import com.yy.yymeet.R;

/**
 * <p>自定义的上拉下拉控件</p>
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private LinearLayout headerView;
    private FrameLayout footerView;
    /**
     * Pull distance in pixels at which the header becomes ready; zero until setActivity runs.
     */
    private int headerHeight;
    private int footerHeight;
    private Context context;
    private float startY;
    private Activity activity;
    private boolean atTop;
    private boolean atBottom;
    private boolean pullingDown;
    private boolean pullingUp;
    /**
     * Damped drag distance shared by header and footer, kept from the last move for use on the up
     * event.
     */
    private int pullOffset;
    private boolean headerReady;
    private boolean footerReady;
    private PullRefreshListener refreshListener;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    /**
     * Gates only the footer pull; the header pull is always active.
     */
    private boolean pullEnabled;

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;


        // Thresholds scale with screen density, e.g. density 2 gives a 72 px header and a 64 px
        // footer.
        float dens = GameUtils.getDensity(activity);
        headerHeight = (int) (36 * dens);
        footerHeight = (int) (32 * dens);
    }

    public void onRefreshComplete() {
        headerRefreshing = false;
        // Collapses the header to its 1 px resting height and clears the flag, so pulls are
        // accepted again.
        LayoutParams tempLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        headerView.setLayoutParams(tempLayoutParams);
        headerView.setVisibility(INVISIBLE);
    }

    public void onLoadMoreComplete() {
        footerRefreshing = false;
        LayoutParams tempLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        footerView.setLayoutParams(tempLayoutParams);
        footerView.setVisibility(INVISIBLE);
    }

    public void setLoadMoreEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }

    public void setPullRefreshListener(PullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                handleUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the header view itself, so atTop means the header row is visible.
        if (firstVisibleItem == 0) {
            atTop = true;
        } else {
            atTop = false;
        }
        // The footer is the last adapter position, so atBottom means the footer row is visible; on
        // a short list both flags can be true.
        if (getLastVisiblePosition() == totalItemCount - 1) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void init() {
        pullEnabled = true;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = (LinearLayout) inflater.inflate(R.layout.gc_refresh_header, null);
        footerView = (FrameLayout) inflater.inflate(R.layout.gc_refresh_footer, null);
        // A 1 px resting height keeps the header and footer in the list while taking almost no
        // space; moves grow them from there.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        headerView.setLayoutParams(headerParams);
        footerView.setLayoutParams(footerParams);
        addHeaderView(headerView);
        addFooterView(footerView);
        // The list listens to its own scrolls to keep atTop and atBottom current; a later
        // setOnScrollListener call would replace this.
        setOnScrollListener(this);
    }

    private void handleDown(MotionEvent event) {
        if (headerRefreshing || footerRefreshing) {
            return;
        }
        // On a short list both pulls can arm at once; they share startY, which gets the same value
        // either way.
        if (atTop) {
            pullingDown = true;
            startY = event.getRawY();
        } else {
            pullingDown = false;
        }
        if (pullEnabled) {
            if (atBottom) {
                pullingUp = true;
                startY = event.getRawY();
            } else {
                pullingUp = false;
            }
        }
    }

    private void handleUp() {
        if (headerRefreshing || footerRefreshing) {
            return;
        }
        if (pullingDown) {
            pullingDown = false;
            startY = 0;
            if (refreshListener != null) {
                if (headerReady) {
                    headerReady = false;
                    // Set before the callback so further touches are ignored until onRefreshComplete.
                    headerRefreshing = true;
                    refreshListener.onHeaderRefresh(this);
                }
            }
            // Released short of the threshold: collapse the header and select position 1, the
            // first row after it. A ready release leaves the header at full height until
            // onRefreshComplete.
            if (pullOffset < headerHeight && pullOffset > 0) {
                LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                headerView.setLayoutParams(headerParams);
                headerView.setVisibility(INVISIBLE);
                setSelection(1);
            }
        }
        if (pullEnabled) {
            // Skipped when a header refresh has just started, so one release never triggers both
            // callbacks.
            if (!headerRefreshing) {
                if (pullingUp) {
                    pullingUp = false;
                    startY = 0;
                    if (pullEnabled) {
                        if (refreshListener != null) {
                            if (footerReady) {
                                footerReady = false;
                                footerRefreshing = true;
                                refreshListener.onFooterRefresh(this);
                            }
                        }
                        if (pullOffset < footerHeight && pullOffset > 0) {
                            LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                            footerView.setLayoutParams(footerParams);
                            footerView.setVisibility(INVISIBLE);
                            // getCount() - 1 is the footer's position, so the list stays at its
                            // end.
                            setSelection(getCount() - 1);
                        }
                    }
                }
            }
        }
    }

    private void handleMove(MotionEvent event) {
        if (headerRefreshing || footerRefreshing) {
            return;
        }
        float y = event.getRawY();
        if (pullingDown) {
            pullOffset = (int) (y - startY);
            // Dividing by 3 damps the pull: a 150 px drag gives 50, while a 300 px drag gives 100,
            // which against a 72 px threshold clamps to 72 and marks the header ready.
            pullOffset = (int) (pullOffset / 3.0f);
            if (pullOffset >= headerHeight) {
                pullOffset = headerHeight;
                headerView.setVisibility(VISIBLE);
                headerReady = true;
            }
            // Offsets of 1 or less, including upward drags, leave the current height unchanged.
            if (pullOffset > 1) {
                LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, pullOffset);
                headerView.setLayoutParams(headerParams);
            }
        }
        if (pullEnabled) {
            // When the list is at both top and bottom, a downward pull wins; an upward drag makes
            // the header offset negative, so the footer then recomputes pullOffset as startY - y.
            if (pullingUp && !(pullingDown && pullOffset > 0)) {
                pullOffset = (int) (startY - y);
                pullOffset = (int) (pullOffset / 3.0f);
                if (pullOffset >= footerHeight) {
                    pullOffset = footerHeight;
                    footerView.setVisibility(VISIBLE);
                    footerReady = true;
                }
                if (pullOffset > 1) {
                    LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, pullOffset);
                    footerView.setLayoutParams(footerParams);
                }
            }
        }
    }

    public interface PullRefreshListener {

        public void onHeaderRefresh(PullRefreshListView view);

        public void onFooterRefresh(PullRefreshListView view);
    }
}

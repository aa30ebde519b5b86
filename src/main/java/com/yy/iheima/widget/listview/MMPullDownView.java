package com.yy.iheima.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * 下拉刷新的主要功能逻辑: the chat timeline's pull-to-load frame. The content sits between a
 * loading view above and one below; pulling past the top (or bottom) edge, when the checkers say
 * the list is there, springs back and asks the load-more listener for older (or newer) messages.
 */
@SuppressLint("HandlerLeak")
public class MMPullDownView extends FrameLayout implements GestureDetector.OnGestureListener {

    /** 滚轮状态接口*/
    private OnPullListener pullListener;

    /** Whether the list shows its first row at the top edge (a pull down may load). */
    public interface TopChecker {
        boolean isAtTop();
    }

    /** Whether the list shows its last row at the bottom edge (a pull up may load). */
    public interface BottomChecker {
        boolean isAtBottom();
    }

    /** Asked to load once a pull past an edge has sprung back. */
    public interface LoadMoreListener {
        void onLoadMoreFromTop();

        void onLoadMoreFromBottom();
    }

    /** Told the drag state: 2 while the user pulls, 0 when the pull ends. */
    public interface OnPullListener {
        void onPull(int state);
    }
    
    /** Tag */
    final static String TAG = MMPullDownView.class.getSimpleName();

    /**
     * Resting scrollY, at which the top loading view is just out of sight. It is zero until a
     * layout measures the view. A pull down makes scrollY smaller than this.
     */
    int topViewHeight;

    /**
     * Compared with scrollY to tell whether the bottom edge is pulled.
     */
    int bottomViewHeight;

    /**
     * Refreshed from the checkers on each touch while no spring-back runs. It is false when no
     * checker is set.
     */
    private boolean topReady;
    private boolean bottomReady;
    /**
     * Set by springBack and consumed once by computeScroll when the animation ends.
     */
    private boolean loadPending;
    private boolean scrollingUp;

    /**
     * While true, onLayout leaves the loading views and heights alone and the load handler keeps
     * them shown.
     */
    boolean loadingFromServer = false;

    /** 滚动状态*/
    private boolean scrollFinished = true;

    /** 是否已经按顶部视图高度完成初始滚动。*/
    private boolean initialScrollDone;
    /**
     * Keeps onLayout from adding the loading views more than once.
     */
    private boolean headersAdded;

    /**
     * True makes a top pull only spring back. False makes it scroll the loading view in and load.
     * hasBottomViewWithoutScroll does the same for the bottom.
     */
    private boolean closeTopAllowed = true;
    private boolean hasBottomViewWithoutScroll = true;
    /**
     * 0 for the top edge and 1 for the bottom. It tells the load handler which load to ask for.
     */
    int closedEdge;

    LoadMoreListener loadMoreListener;

    private BottomChecker bottomListener;
    private TopChecker topListener;
    View bottomView;
    View topView;

    /** 顶部和底部视图的初始可见性。*/
    private int bottomVisibility = View.INVISIBLE;
    /**
     * Only when an initialize flag is VISIBLE does dispatchTouchEvent show or hide that loading
     * view on each touch.
     */
    private int topVisibility = View.INVISIBLE;

    /** 手势检测。*/
    private GestureDetector gestureDetector;

    /** 用来执行回弹滚动。*/
    private Scroller scroller;

    /** 用来发送加载完成事件，延迟发送，用来保证能看到刷新结果。*/
    private Handler handler = new LoadHandler(this, Looper.getMainLooper());

    /** 上下文。*/
    private Context context;

    public MMPullDownView(Context context) {
        this(context, null);
    }

    public MMPullDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MMPullDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With AccelerateInterpolator a spring-back starts slowly and speeds up.
        scroller = new Scroller(context, new AccelerateInterpolator());
        gestureDetector = new GestureDetector(this);
        this.context = context;
    }

    /**
     * 设置状态变换监听接口
     * @param listener
     */
    public void setOnPullListener(OnPullListener listener) {
        this.pullListener = listener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // If scroll operation is finished.
        if (!scroller.computeScrollOffset()) {
            Log.d(TAG, "computeScroll()--loading ---01***************");
            if (loadPending) {
                loadPending = false;
                // A spring-back from springBack that needs loading finished here, so the empty
                // message goes out 400 ms later and the refresh result stays visible; loadPending
                // is cleared first so it is sent only once.
                handler.sendEmptyMessageDelayed(0, 400); 
            }
        } else {
            Log.d(TAG, "computeScroll()  load success--00***************");
            // While the animation runs, each frame moves to the scroller's position and asks for
            // another frame until it finishes.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        // dispatchTouchEvent ignores touches until this turns true again.
        scrollFinished = scroller.isFinished();
    }

    /**
     * This function is called when request load from server: the loading view stays until
     * {@link #endLoading()}.
     */
    public void beginLoading() {
        Log.d(TAG, "loadingMsgFromServer() ***************");
        loadingFromServer = true;
    }

    /**
    * This function is called when load from server ended.
    */
    public void endLoading() {
        Log.d(TAG, "onLoadingMsgFromServerDone() ***************");
        loadingFromServer = false;
        if (topView != null && topView.getVisibility() == VISIBLE) {
            topView.setVisibility(INVISIBLE);
        }
        // Scrolls back so the top loading view is hidden above the content again; with a zero
        // height nothing is laid out yet and no scroll is made.
        if (topViewHeight != 0) {
            scrollTo(0, topViewHeight);
        }
        postInvalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG, "dispatchTouchEvent***************");
        boolean res = true;
        // While a spring-back is still animating, every touch is swallowed and true is returned.
        if (scrollFinished) {
            if (topListener != null) {
                // The checkers are asked on every event, so the ready flags follow the list as it
                // moves during a drag.
                topReady = topListener.isAtTop();
            } else {
                topReady = false;
            }
            if (bottomListener != null) {
                bottomReady = bottomListener.isAtBottom();
            } else {
                bottomReady = false;
            }
            if (topVisibility == View.VISIBLE) {
                // Needs topView, which onLayout sets. The view is shown while top pulls load and
                // hidden while they only spring back.
                if (closeTopAllowed == false) { 
                    topView.setVisibility(VISIBLE);
                } else {
                    topView.setVisibility(INVISIBLE);
                }
            }
            if (bottomVisibility == View.VISIBLE) {
                if (hasBottomViewWithoutScroll == false) {
                    bottomView.setVisibility(VISIBLE);
                } else {
                    bottomView.setVisibility(INVISIBLE);
                }
            }
            // UP snaps back before the children see it; CANCEL only snaps back and is not passed
            // on.
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    springBack();
                } else if (!gestureDetector.onTouchEvent(ev)) {
                    res = super.dispatchTouchEvent(ev);
                } else {
                    // Once the gesture detector uses the move to pull the view, children get
                    // CANCEL instead, so the list does not scroll or click as well.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    res = super.dispatchTouchEvent(ev);
                }
            } else {
                springBack();
                res = super.dispatchTouchEvent(ev);
            }
        }
        return res;
    }
    
    /**
     * Get View height. 
     */
    public int getTopViewHeight() {
        return topViewHeight;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        Log.d(TAG, "onDown***************");
        if (!scroller.isFinished()) {
            // A new touch stops any running spring-back so the pull continues from where the view
            // is now.
            scroller.abortAnimation();
        }
        // False, so dispatchTouchEvent passes the DOWN to the children unchanged.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d(TAG, "onFling***************");
        // Flings are not used here, so the children get them.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean result = true;

        if (pullListener != null) {
            // State 2 means dragging; springBack reports 0 when the drag ends.
            pullListener.onPull(2);
        }
        Log.d(TAG, "onScroll***************");
        // distanceY is the previous position minus the current one, so a positive value means the
        // finger moves up and the content scrolls down.
        if (distanceY <= 0) {
            scrollingUp = false;
        } else {
            scrollingUp = true;
        }
        // Bottom edge: pulling up at the bottom, or moving back down while the view is still
        // scrolled past the resting offset topViewHeight.
        if ((scrollingUp && bottomReady) || (!scrollingUp && (getScrollY() - topViewHeight) > 0 && bottomReady)) {
            // Pulling at the bottom edge
            int by = (int) (distanceY * 0.5);
            // At half speed, small moves round to 0, so at least one pixel is kept. E.g. distanceY
            // 7 scrolls 3 and distanceY 1 scrolls 1.
            if (by == 0) {
                if(distanceY > 0){
                    by = 1;
                } else {
                    by = -1;
                }
            }
            // Moving back down never scrolls above the resting offset, so it cannot pass into the
            // top pull area.
            if ((getScrollY() + by) < topViewHeight && !scrollingUp) {
                by = topViewHeight - getScrollY();
            }
            scrollBy(0, by); // Call this method to complete the scroll action
            Log.d(TAG, "onScroll()--02--scrollBy(0," + by + ")");

        } else if ((!scrollingUp && topReady) || (scrollingUp && (getScrollY() - topViewHeight) < 0 && topReady)) {
            // Pulling at the top edge
            int by = (int) (distanceY * 0.5);
            if (by == 0) {
                if (distanceY > 0) {
                    by = 1;
                } else {
                    by = -1;
                }
            }
            // The top pull never scrolls below the resting offset; e.g. scrollY 80, topViewHeight
            // 100 and by 30 is clamped to 20.
            if ((getScrollY() + by) > topViewHeight) {
                by = topViewHeight - getScrollY();
            }
            scrollBy(0, by);
            Log.d(TAG, "onScroll()--01--scrollBy(0," + by + ")");

        } else {
            // Neither edge is pulled, so the move goes to the children as it is.
            result = false;
        }
        return result;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d(TAG, "onShowPress***************");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d(TAG, "onSingleTapUp***************");
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onTouchEvent***************");
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            // Sets the ready flags again when the finger lifts so that the snap back applies to
            // whichever edge is pulled open.
            if ((getScrollY() - topViewHeight) < 0) {
                topReady = true;
            }
            if (getScrollY() > bottomViewHeight) {
                bottomReady = true;
            }
            springBack();
            break;
        default:
            break;
        }
        // Always consumes the event so this view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * True makes a bottom pull only spring back. False makes it load from the bottom.
     */
    public void setHasbottomViewWithoutscroll(final boolean hasBottomViewWithoutscroll) {
        this.hasBottomViewWithoutScroll = hasBottomViewWithoutscroll;
    }

    /**
     * Sets closeTopAllowed. True makes a top pull only spring back, and false makes it load from
     * the top.
     */
    public void setIsCloseTopAllowRefersh(final boolean isCloseTopAllowRefersh) {
        closeTopAllowed = isCloseTopAllowRefersh;
    }

    public void setBottomChecker(final BottomChecker checker) {
        this.bottomListener = checker;
    }

    public void setTopChecker(final TopChecker checker) {
        this.topListener = checker;
    }

    public void setLoadMoreListener(final LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * True lets each touch show or hide the top loading view according to closeTopAllowed. False
     * leaves the view alone.
     */
    public void setTopViewInitialize(final boolean bl) {
        if (bl == false) {
            topVisibility = View.INVISIBLE;
        } else {
            topVisibility = View.VISIBLE;
        }
        if (topView != null) {
            topView.setVisibility(topVisibility);
        }
    }

    /**
     * Same for the bottom view, governed by hasBottomViewWithoutScroll.
     */
    public void setBottomViewInitialize(final boolean bl) {
        if (bl == false) {
            bottomVisibility = View.INVISIBLE;
        } else {
            bottomVisibility = View.VISIBLE;
        }
        if (bottomView != null) {
            bottomView.setVisibility(bottomVisibility);
        }
    }

    /**
     * Adds the top and bottom loading views once and stacks the children vertically.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout***************");
        if (!headersAdded) {
            // Both loading views come from the same layout; the top one goes in at index 0 and the
            // bottom one at the end, so the content sits between them.
            View top = newLoadingView();
            View bot = newLoadingView();
            addView(top, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            addView(bot, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            headersAdded = true;
        }
        // Visible children are placed one under another from y 0, so the content starts at
        // topViewHeight and scrollY equal to topViewHeight is the resting position.
        int top = 0;
        int childCount = getChildCount(); // Get child count
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children take no space.
            int newHeight = child.getMeasuredHeight();
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.layout(0, top, child.getMeasuredWidth(), top + newHeight); // This is to set the real position
            top += newHeight;
        }
        // Skipped while a server load runs, so layout passes do not hide the loading views or
        // change their heights in the middle of a refresh.
        if (!loadingFromServer) {
            // The top loading view was added first and the bottom one last. A child added after
            // them goes at the end and would be taken for the bottom view.
            topView = getChildAt(0); // Here the view is ready to use
            bottomView = getChildAt(getChildCount() - 1);
            // Every layout outside a server load hides both loading views again.
            topView.setVisibility(INVISIBLE);
            bottomView.setVisibility(INVISIBLE);
            topViewHeight = topView.getHeight(); // Get Height Of Views, Used For Scrolling
            Log.d(TAG, "onLayout()--topViewHeight-->" + topViewHeight);
            bottomViewHeight = bottomView.getHeight();
            // Only the first layout with a measured top view scrolls the header out of sight; a
            // zero height waits for a later pass.
            if (!initialScrollDone && topViewHeight != 0) {
                initialScrollDone = true;
                scrollTo(0, topViewHeight);
            }
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.d(TAG, "onScrollChanged***************");
    }

    /**
     * Start scroll after touch event is finished.
     * Normally the procedure two steps.
     * 1. If pull down enough distance, the view should scroll back to its normal
     * bottom or top.
     * 2. If the view does not close the top view, the top view should pop up. and
     * start to load data.
     */
    final void springBack() {
        Log.d(TAG, "startScroll***************");
        // Pulled down past the resting offset.
        if ((getScrollY() - topViewHeight) < 0) {
            // Refreshing is allowed only when closing the top is not; otherwise it just snaps back
            // to the resting offset.
            if (closeTopAllowed == false) {
                // Needs topView, which onLayout sets.
                if (topView.getVisibility() == INVISIBLE) {
                    // INVISIBLE top snaps back to the resting offset; VISIBLE top scrolls to 0,
                    // leaving the loading view fully shown.
                    scroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200); 
                }
                if (topView.getVisibility() == VISIBLE) {
                    scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200); 
                }
                closedEdge = 0;
                // computeScroll sends the delayed message once this animation ends, and touches
                // are blocked until then.
                loadPending = true;
                scrollFinished = false;
            } else {
                scroller.startScroll(0, getScrollY(), 0, -getScrollY() + topViewHeight, 200); 
            }
            postInvalidate();
        }

        // Compared with bottomViewHeight, not the resting offset plus content, so it only behaves
        // as a bottom pull check when the two heights match.
        if (getScrollY() > bottomViewHeight) {
            if (hasBottomViewWithoutScroll == false) {
                if (bottomView.getVisibility() == INVISIBLE) {
                    scroller.startScroll(0, getScrollY(), 0, bottomViewHeight - getScrollY(), 200); 
                }
                if (bottomView.getVisibility() == VISIBLE) {
                    // Scrolls to twice bottomViewHeight, e.g. height 100 gives 200.
                    scroller.startScroll(0, getScrollY(), 0, -getScrollY() + bottomViewHeight + bottomViewHeight, 200); 
                }
                closedEdge = 1;
                loadPending = true;
                scrollFinished = false;
            } else {
                // Without loading, the view returns to bottomViewHeight, the same value the check
                // uses.
                scroller.startScroll(0, getScrollY(), 0, bottomViewHeight - getScrollY(), 200); 
            }
            postInvalidate();
        }
        // The drag is over, so the direction flag is reset and listeners get state 0.
        scrollingUp = false;
        if (pullListener != null) {
            pullListener.onPull(0);
        }
    }

    /** A small spinner, centred, as the loading view above and below the content. */
    private View newLoadingView() {
        FrameLayout frame = new FrameLayout(context);
        // 8 dp above and below, e.g. 16 px at density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        frame.setPadding(0, padding, 0, padding);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        frame.addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /**
     * Receives the delayed message sent when a pull past an edge has sprung back: asks the
     * listener to load from that edge and, unless it started a load with {@link #beginLoading()},
     * hides the loading views again.
     */
    private static final class LoadHandler extends Handler {
        /**
         * Held weakly so a pending delayed message does not keep the view alive.
         */
        private final WeakReference<MMPullDownView> viewRef;

        LoadHandler(MMPullDownView view, Looper looper) {
            // Messages run on the main thread, where the views may be touched.
            super(looper);
            viewRef = new WeakReference<MMPullDownView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MMPullDownView view = viewRef.get();
            if (view == null) {
                return;
            }
            // The listener runs first, so one that calls beginLoading here keeps the loading view
            // shown until endLoading.
            if (view.loadMoreListener != null) {
                if (view.closedEdge == 0) {
                    view.loadMoreListener.onLoadMoreFromTop();
                } else {
                    view.loadMoreListener.onLoadMoreFromBottom();
                }
            }
            if (view.loadingFromServer) {
                return;
            }
            view.endLoading();
            // endLoading hides only the top view, so the bottom one is hidden here.
            if (view.bottomView != null && view.bottomView.getVisibility() == View.VISIBLE) {
                view.bottomView.setVisibility(View.INVISIBLE);
            }
        }
    }
}

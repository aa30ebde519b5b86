/*
 * A ListView that is its own scroll listener and drives a LazyAdapter: every scroll callback
 * records the visible window, and when scrolling comes to rest the adapter is told which positions
 * are on screen. setAdapter accepts only a LazyAdapter and turns lazy loading on before the list
 * receives it. Every scroll-state change is also forwarded to the adapter.
 */
package sg.bigo.xhalo.iheima.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 这个列表视图继承自ListView，添加了一些实现LazyLoad的代码
 *
 */
public class LazyListView extends ListView implements AbsListView.OnScrollListener {
    /** 第一个可见的Item的位置 */
    public int firstVisibleItem;
    /** 可见的Item数目 */
    public int visibleItemCount;
    /** 支持延迟加载的适配器 */
    public LazyAdapter adapter;
    
    public LazyListView(Context context) {
        super(context);
        // The view registers itself here; AbsListView keeps a single scroll listener, so a later
        // setOnScrollListener call from outside would replace it and stop the range tracking.
        setOnScrollListener(this);
    }

    public LazyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public LazyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // These fields are overwritten on every scroll callback, so they always hold the latest
        // window that onScrollStateChanged will report.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            // The end is first plus count: a first visible item of 10 with 5 visible passes 10 and
            // 15.
            adapter.notifyVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);
        }
        // Lazy loading is switched off only when the user starts dragging while the adapter is
        // loading more.
        if (adapter.isLoadingMore() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            adapter.setLazyLoading(false); 
        }
        adapter.dispatchScrollState(scrollState);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof LazyAdapter) {
            this.adapter = (LazyAdapter)adapter;
        } else {
            throw new IllegalArgumentException("The adapter must be LazyAdapter");
        }
        // Lazy mode is set on the adapter before the list is handed the adapter.
        this.adapter.setLazyLoading(true);
        super.setAdapter(adapter);
    }
    
    /**
     * Prevent IndexOutOfBoundsException 
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException ignore) {
        }
    }
}

package sg.bigo.xhalo.iheima.widget.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * A list adapter whose rows slide left to show a view on their right (a delete button). Each
 * row is a {@link SwipeRow} holding the content view from {@link #getContentView} and, when
 * swiping is enabled for the row, the view from {@link #getRightView}. At most one row is open.
 * Item clicks and long clicks are dispatched by the adapter (to the listeners set with
 * {@link #setOnItemClickListener} / {@link #setOnItemLongClickListener}), because the rows take
 * the touches. A right view without its own click listener reports a click as "checked" to the
 * {@link ListItemCheckListener}.
 */
public abstract class SwipeableAdapter extends BaseAdapter {

    public interface ListItemCheckListener {
        void onItemCheckedChanged(AdapterView<?> parent, View view, boolean checked, int position);
    }

    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;
    private ListItemCheckListener checkListener;
    private boolean swipeEnabled = true;
    /**
     * The open position outlives row recycling, so getView reopens whichever row comes to show
     * that position.
     */
    private SwipeRow openRow;
    private int openPosition = -1;

    public abstract boolean isSwipeEnabled(int position);

    public abstract View getContentView(Context context, int position, View convertView, ViewGroup parent);

    public abstract View getRightView(Context context, int position, View convertView, ViewGroup parent);

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setListItemCheckListener(ListItemCheckListener listener) {
        checkListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            // Disabling closes the open row, and getView then stops asking for right views.
            resetSwipeState();
        }
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** Closes the open row, if any, without animation. */
    public void resetSwipeState() {
        if (openRow != null) {
            openRow.close(false);
        }
        openRow = null;
        openPosition = -1;
    }

    public void resetSwipe() {
        resetSwipeState();
    }

    public void closeSwipe() {
        resetSwipeState();
    }

    public boolean hasOpenedItem() {
        // openRow can be set while its scroll is 0, so the row must also be scrolled to count as
        // open.
        return openRow != null && openRow.isOpen();
    }

    /** Called when the right view of a row is clicked and it has no listener of its own. */
    protected void dispatchItemChecked(AdapterView<?> list, View row, boolean checked, int position) {
        if (checkListener != null) {
            checkListener.onItemCheckedChanged(list, row, checked, position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        SwipeRow row;
        // A recycled row hands its current content and right views to the subclass as convert
        // views.
        if (convertView instanceof SwipeRow) {
            row = (SwipeRow) convertView;
        } else {
            row = new SwipeRow(context, this);
        }
        row.position = position;
        // When the parent is not an AdapterView, the listeners receive a null parent.
        row.list = parent instanceof AdapterView ? (AdapterView<?>) parent : null;

        View content = getContentView(context, position, row.content, row);
        View right = null;
        if (swipeEnabled && isSwipeEnabled(position)) {
            right = getRightView(context, position, row.right, row);
        }
        row.bind(content, right);
        // A click listener the subclass set on the right view takes precedence over reporting
        // "checked".
        if (right != null && !right.hasOnClickListeners()) {
            right.setOnClickListener(new RightViewClick(this, row));
        }
        // The row at the open position is reopened without animation. A row recycled away from it
        // is closed, and it stops being openRow.
        if (position == openPosition && right != null) {
            openRow = row;
            row.open(false);
        } else {
            if (openRow == row) {
                openRow = null;
            }
            row.close(false);
        }
        return row;
    }

    void onRowTouched(SwipeRow row) {
        // Touching a different row animates the open one closed and forgets it.
        if (openRow != null && openRow != row) {
            openRow.close(true);
            openRow = null;
            openPosition = -1;
        }
    }

    void onRowOpened(SwipeRow row) {
        if (openRow != null && openRow != row) {
            openRow.close(true);
        }
        openRow = row;
        openPosition = row.position;
    }

    void onRowClosed(SwipeRow row) {
        if (openRow == row) {
            openRow = null;
            openPosition = -1;
        }
    }

    void onRowClick(SwipeRow row) {
        // A click on an open row only closes it. A click while another row is open only closes
        // that row.
        if (row.isOpen()) {
            row.close(true);
            onRowClosed(row);
            return;
        }
        if (hasOpenedItem()) {
            resetSwipeState();
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(row.list, row, row.position, getItemId(row.position));
        }
    }

    boolean onRowLongClick(SwipeRow row) {
        // An open row has no long click. Returning false leaves the event unconsumed.
        if (row.isOpen() || itemLongClickListener == null) {
            return false;
        }
        return itemLongClickListener.onItemLongClick(row.list, row, row.position, getItemId(row.position));
    }

    static final class RightViewClick implements View.OnClickListener {
        final SwipeableAdapter adapter;
        final SwipeRow row;

        RightViewClick(SwipeableAdapter adapter, SwipeRow row) {
            this.adapter = adapter;
            this.row = row;
        }

        @Override
        public void onClick(View v) {
            adapter.dispatchItemChecked(row.list, row, true, row.position);
        }
    }

    static final class ContentClick implements View.OnClickListener, View.OnLongClickListener {
        final SwipeRow row;

        ContentClick(SwipeRow row) {
            this.row = row;
        }

        @Override
        public void onClick(View v) {
            row.adapter.onRowClick(row);
        }

        @Override
        public boolean onLongClick(View v) {
            return row.adapter.onRowLongClick(row);
        }
    }

    /**
     * One list row: the content fills the row's width and the right view sits just beyond it;
     * a horizontal drag scrolls the row by up to the right view's width.
     */
    public static class SwipeRow extends ViewGroup {
        final SwipeableAdapter adapter;
        final Scroller scroller;
        final int touchSlop;
        View content;
        View right;
        int position;
        AdapterView<?> list;
        private float downX;
        private float downY;
        private int downScroll;
        private boolean dragging;

        SwipeRow(Context context, SwipeableAdapter adapter) {
            super(context);
            this.adapter = adapter;
            scroller = new Scroller(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        void bind(View newContent, View newRight) {
            if (content != newContent) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                if (content != null) {
                    // A view that is still attached elsewhere is detached first, since addView
                    // rejects a view that has a parent.
                    if (content.getParent() instanceof ViewGroup) {
                        ((ViewGroup) content.getParent()).removeView(content);
                    }
                    addView(content);
                }
            }
            if (right != newRight) {
                if (right != null) {
                    removeView(right);
                }
                right = newRight;
                if (right != null) {
                    if (right.getParent() instanceof ViewGroup) {
                        ((ViewGroup) right.getParent()).removeView(right);
                    }
                    addView(right);
                }
            }
            if (content != null) {
                // The row takes the touches, so the content's clicks are routed through the
                // adapter. A fresh listener bound to this row is set on every bind.
                ContentClick click = new ContentClick(this);
                content.setOnClickListener(click);
                content.setOnLongClickListener(click);
            }
        }

        public View getContentView() {
            return content;
        }

        public View getRightView() {
            return right;
        }

        int maxScroll() {
            return right == null ? 0 : right.getMeasuredWidth();
        }

        public boolean isOpen() {
            // A row counts as open when it is scrolled at all, including partway through a close.
            return right != null && getScrollX() > 0;
        }

        public void open(boolean animate) {
            if (right == null) {
                return;
            }
            // Before the first measure the right view has width 0. It is measured unconstrained so
            // the row knows how far to scroll.
            if (getMeasuredWidth() == 0 && right.getMeasuredWidth() == 0) {
                right.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            scrollToX(maxScroll(), animate);
        }

        public void close(boolean animate) {
            scrollToX(0, animate);
        }

        private void scrollToX(int x, boolean animate) {
            scroller.forceFinished(true);
            if (animate) {
                // The slide lasts 200 ms. postInvalidateOnAnimation makes computeScroll advance it
                // each frame.
                scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
                postInvalidateOnAnimation();
            } else {
                scrollTo(x, 0);
            }
        }

        @Override
        public void computeScroll() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                LayoutParams lp = content.getLayoutParams();
                // The content fills the row width and sets the row height: exact when its layout
                // params give a positive height, otherwise its own. The right view takes that
                // height.
                int childHeightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
                height = content.getMeasuredHeight();
            }
            if (right != null) {
                LayoutParams lp = right.getLayoutParams();
                int childWidthSpec = lp != null && lp.width > 0
                        ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                right.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (content != null) {
                content.layout(0, 0, width, height);
            }
            if (right != null) {
                // The right view lies just past the right edge and is visible only while the row
                // is scrolled.
                right.layout(width, 0, width + right.getMeasuredWidth(), height);
            }
            // If the right view has shrunk or gone, the scroll is pulled back within the new
            // limit.
            if (getScrollX() > maxScroll()) {
                scrollTo(maxScroll(), 0);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    downScroll = getScrollX();
                    dragging = false;
                    // Every touch start closes any other open row, even before a drag.
                    adapter.onRowTouched(this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a horizontal drag past the touch slop is intercepted, so taps and
                    // vertical moves still reach the content and the list.
                    if (right != null && startDragIfHorizontal(ev)) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        private boolean startDragIfHorizontal(MotionEvent ev) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // Example with a slop of 8: dx 10 and dy 4 start a drag, while dx 10 and dy 12 do not.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                dragging = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    downScroll = getScrollX();
                    dragging = false;
                    adapter.onRowTouched(this);
                    return right != null;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && (right == null || !startDragIfHorizontal(ev))) {
                        return right != null;
                    }
                    // The scroll follows the finger from where it was at the down event. Example:
                    // downScroll 0 and a 60 px move left give 60, clamped to 0..maxScroll.
                    int x = (int) (downScroll - (ev.getX() - downX));
                    scrollTo(Math.max(0, Math.min(maxScroll(), x)), 0);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        // On release or cancel, the row snaps open past half the right view's
                        // width and closed otherwise. Example: right view 160, scroll 81 opens.
                        if (getScrollX() > maxScroll() / 2) {
                            open(true);
                            adapter.onRowOpened(this);
                        } else {
                            close(true);
                            adapter.onRowClosed(this);
                        }
                        return true;
                    }
                    return right != null;
                default:
                    return super.onTouchEvent(ev);
            }
        }
    }
}

package sg.bigo.xhalo.iheima.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid that shows all its rows (it is used inside lists and scroll views) and reports touches:
 * a touch on empty space (no cell under the finger) goes to the
 * {@link OnTouchInvalidPositionListener}, a touch on a cell to the {@link OnTouchItemListener}.
 * A listener returning true consumes the touch; otherwise the grid handles it as usual.
 */
public class OptimizeGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
        /** action is the MotionEvent action (ACTION_DOWN, ACTION_UP, ...). */
        boolean onTouchInvalidPosition(int action);
    }

    public interface OnTouchItemListener {
        boolean onTouchItem(int action, int position);
    }

    private OnTouchInvalidPositionListener invalidPositionListener;
    private OnTouchItemListener touchItemListener;

    public OptimizeGridView(Context context) {
        super(context);
    }

    public OptimizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        invalidPositionListener = listener;
    }

    public void setOnTouchItemListener(OnTouchItemListener listener) {
        touchItemListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The position is taken for every action, so a touch that starts on a cell and moves off
        // it goes on to the other listener.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        // INVALID_POSITION means the point lies on spacing, padding or below the last cell.
        if (position == INVALID_POSITION) {
            if (invalidPositionListener != null && invalidPositionListener.onTouchInvalidPosition(action)) {
                return true;
            }
        } else if (touchItemListener != null && touchItemListener.onTouchItem(action, position)) {
            return true;
        }
        // A touch no listener consumed is scrolled and clicked as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height lets every row be measured. The shift keeps the size within a
        // MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.yy.iheima.widget.listview.FloatSectionsView;

/**
 * The index bar beside a sorted list: the letters A to Z and "#" from top to bottom. Touching a
 * letter scrolls the list (when its adapter is a {@link SectionIndexer}) to that section and
 * tells the listeners the section; lifting the finger tells them too.
 */
public class AlphabetBar extends View {

    /** The index letters, in section order. */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Hears the section touched and the release. Implementers override the names they use; each
     * default passes the event on to the next name.
     */
    public interface AlphabetBarCallback {
        /**
         * Each default calls the next one down to onSectionChanged. Overriding any one ends the
         * chain there, so later names in the chain are not called.
         */
        default void onLetterSelected(int index) {
            onAlphabetSelected(index);
        }

        default void onAlphabetSelected(int index) {
            onLetterChanged(index);
        }

        default void onLetterChanged(int index) {
            onAlphabetLetterChanged(index);
        }

        default void onAlphabetLetterChanged(int index) {
            onSectionChanged(index);
        }

        default void onSectionChanged(int index) {
        }

        /**
         * The release chain ends at onTouchEnd, which does nothing.
         */
        default void onLetterReleased() {
            onAlphabetReleased();
        }

        default void onAlphabetReleased() {
            onAlphabetRelease();
        }

        default void onAlphabetRelease() {
            onTouchEnd();
        }

        default void onTouchEnd() {
        }
    }

    /** Hears only the section touched. */
    public interface OnSectionChangedListener extends AlphabetBarCallback {
        /**
         * Redeclared abstract, so this is the only abstract method and the listener can be a
         * lambda.
         */
        @Override
        void onSectionChanged(int section);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private AlphabetBarCallback callback;
    private FloatSectionsView.OnSectionsViewShowingChangedListener showingListener;
    /** Whether the list was at its top at the last scroll; null before the first one. */
    private Boolean listAtTop;
    private OnLetterTouchListener letterTouchListener;
    private int currentIndex = -1;
    private boolean fillAfter;

    public AlphabetBar(Context context) {
        this(context, null);
    }

    public AlphabetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setOnSectionChangedListener(AlphabetBarCallback callback) {
        this.callback = callback;
    }

    /** The listener told by doScrollListener when the list reaches or leaves its top. */
    public void setOnSectionChangedListener(FloatSectionsView.OnSectionsViewShowingChangedListener listener) {
        this.showingListener = listener;
        // The reset makes the next scroll report the state to the new listener even if it has not
        // changed.
        this.listAtTop = null;
    }

    /**
     * To be called from the list's scroll listener with positions that leave out the list's
     * headers (so the first data row is 0 and a visible header gives a negative first position):
     * tells the showing listener when the list comes to its top or leaves it.
     */
    public void doScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (showingListener == null) {
            return;
        }
        // An empty list counts as at its top, and so does a visible header (negative first
        // position).
        boolean atTop = totalItemCount <= 0 || firstVisibleItem <= 0;
        // The null check must come first: comparing the Boolean with a boolean unboxes it.
        if (listAtTop == null || listAtTop != atTop) {
            listAtTop = atTop;
            showingListener.onShowingChanged(atTop);
        }
    }

    public void setOnLetterTouchListener(OnLetterTouchListener listener) {
        this.letterTouchListener = listener;
    }

    /** Whether the touched letter stays marked after the finger is lifted. */
    public void setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
        invalidate();
    }

    /** The middle of the touched letter, in the parent's coordinates. */
    public int getCurIndexYPosInParent() {
        // With no letter touched, the middle of the first letter is returned.
        int index = currentIndex < 0 ? 0 : currentIndex;
        // Example: height 540 gives 540 / 27 = 20 px per letter. Index 2 gives 2*20 + 10 = 50
        // below getTop().
        float cell = getHeight() / (float) LETTERS.length;
        return getTop() + (int) (cell * index + cell / 2);
    }

    /** The letter being touched (its index in LETTERS), or -1 when none is. */
    public int getCurIndex() {
        return currentIndex;
    }

    private int indexAt(float y) {
        // A finger dragged above or below the bar clamps to A or #. On a zero height the division
        // gives infinity or NaN, and the clamp still yields a valid index.
        int index = (int) (y / getHeight() * LETTERS.length);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int index = indexAt(event.getY());
                currentIndex = index;
                if (letterTouchListener != null) {
                    letterTouchListener.onLetterPressed(LETTERS[index]);
                }
                select(index);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = indexAt(event.getY());
                // Moving within the same letter tells nobody again.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (letterTouchListener != null) {
                        letterTouchListener.onLetterChanged(index, LETTERS[index]);
                    }
                    select(index);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The index can be -1 here when UP or CANCEL comes without a DOWN. The callback is
                // told of the release either way.
                if (letterTouchListener != null && currentIndex >= 0) {
                    letterTouchListener.onLetterReleased(LETTERS[currentIndex]);
                }
                if (callback != null) {
                    callback.onLetterReleased();
                }
                // With fillAfter the last letter stays marked and getCurIndex keeps returning it.
                if (!fillAfter) {
                    currentIndex = -1;
                }
                invalidate();
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int index) {
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            // A list with headers wraps its adapter. The SectionIndexer is the wrapped one, so the
            // header count is added back to its position.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof SectionIndexer) {
                // The section number is the letter's index, so the adapter's sections must follow
                // the order of LETTERS.
                int position = ((SectionIndexer) adapter).getPositionForSection(index);
                // A negative position leaves the list where it is, but the callback is still told.
                if (position >= 0) {
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            }
        }
        if (callback != null) {
            callback.onLetterSelected(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == currentIndex ? Color.BLACK : Color.GRAY);
            // The baseline is lowered by a third of the text size to sit each letter near the
            // middle of its cell.
            canvas.drawText(LETTERS[i], x, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }
}

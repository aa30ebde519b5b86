package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter bar at the side of a contact list: A to Z and "#". Touching a letter scrolls the
 * list to its section (when the list's adapter is a SectionIndexer and jumping is on) and tells
 * the listeners which letter is under the finger and when it is let go.
 */
public class AlphabetBar extends View {
    /**
     * Index i is passed as the section index to the adapter, so the adapter's sections must follow
     * this order, with "#" last at 26.
     */
    static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /** Told of the touched letter's index, and when the bar is let go. */
    public interface AlphabetListener {
        /**
         * The defaults chain the names: onLetterSelected calls onLetterChanged, and
         * onSelectionCleared calls onReleased, which calls onLetterReleased. A listener overrides
         * whichever name it uses; overriding an outer name cuts off the inner ones.
         */
        default void onLetterSelected(int index) {
            onLetterChanged(index);
        }

        default void onLetterChanged(int index) {
        }

        default void onSelectionCleared() {
            onReleased();
        }

        default void onReleased() {
            onLetterReleased();
        }

        default void onLetterReleased() {
        }
    }

    /** Told of the touched letter itself; null when the bar is let go. */
    public interface SectionListener {
        void onSectionChanged(String section);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private AlphabetListener alphabetListener;
    private SectionListener sectionListener;
    private int selected = -1;
    private boolean shouldJump = true;

    public AlphabetBar(Context context) {
        super(context);
        init();
    }

    public AlphabetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlphabetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setOnSectionChangedListener(AlphabetListener listener) {
        alphabetListener = listener;
    }

    public void setOnSectionChangedListener(SectionListener listener) {
        sectionListener = listener;
    }

    /** Type 0 only tells the listeners; any other type also scrolls the list. */
    public void setShouldJump(int type) {
        shouldJump = type != 0;
    }

    /** The letter at the index; "" out of range. */
    public String getLetter(int index) {
        return index >= 0 && index < LETTERS.length() ? String.valueOf(LETTERS.charAt(index)) : "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slice of the height. A baseline at 0.8 of the slice keeps the
        // glyph inside it.
        float cell = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setFakeBoldText(i == selected);
            canvas.drawText(getLetter(i), getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // On a 540-px bar, each of the 27 letters gets 20 px, so y = 45 gives index 2
                // ("C"). The clamp covers a finger moved above or below the bar.
                int index = (int) (event.getY() / getHeight() * LETTERS.length());
                index = Math.max(0, Math.min(LETTERS.length() - 1, index));
                // Listeners and the jump fire only when the finger enters another letter, not on
                // every move.
                if (index != selected) {
                    selected = index;
                    select(index);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                if (alphabetListener != null) {
                    alphabetListener.onSelectionCleared();
                }
                if (sectionListener != null) {
                    sectionListener.onSectionChanged(null);
                }
                return true;
            default:
                return true;
        }
    }

    private void select(int index) {
        if (alphabetListener != null) {
            alphabetListener.onLetterSelected(index);
        }
        if (sectionListener != null) {
            String letter = getLetter(index);
            // Section listeners get "[" in place of "#"; every other letter is passed as drawn.
            sectionListener.onSectionChanged("#".equals(letter) ? "[" : letter);
        }
        if (!shouldJump || listView == null) {
            return;
        }
        Adapter adapter = listView.getAdapter();
        // Headers wrap the adapter, so the indexer is read from the wrapped one. Its positions
        // exclude headers, hence the header count added below.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            int position = ((SectionIndexer) adapter).getPositionForSection(index);
            // A negative position means the adapter has no such section, and the list stays where
            // it is.
            if (position >= 0) {
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        }
    }
}

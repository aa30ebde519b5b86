package com.yy.iheima.contact;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.iheima.widget.AlphabetBar;

/**
 * The letter index beside the phone-book list: scrolls the list to the touched letter and tells
 * its listener which letter is held, and when the finger is lifted.
 */
public class SortedQuickIndexView extends AlphabetBar {

    /** Hears the held letter; has is false once the finger is lifted. */
    public interface OnIndexChangeListener {
        void onIndexChanged(boolean has, String index);
    }

    public SortedQuickIndexView(Context context) {
        super(context);
    }

    public SortedQuickIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnIndexChangeListener(final OnIndexChangeListener listener) {
        // A null listener clears the callback instead of wrapping null.
        setOnSectionChangedListener(listener == null ? null : new AlphabetBarCallback() {
            @Override
            public void onLetterSelected(int index) {
                // Indexes outside LETTERS are dropped, so the listener only ever gets a real
                // letter.
                if (index >= 0 && index < LETTERS.length) {
                    listener.onIndexChanged(true, LETTERS[index]);
                }
            }

            @Override
            public void onLetterReleased() {
                // Release always reports false with a null letter, even if no letter was held.
                listener.onIndexChanged(false, null);
            }
        });
    }
}

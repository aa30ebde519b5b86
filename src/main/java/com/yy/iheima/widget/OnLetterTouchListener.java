package com.yy.iheima.widget;

/**
 * Hears a finger on the letter bar: pressed on a letter, moved to another, lifted.
 */
public interface OnLetterTouchListener {
    void onLetterPressed(String letter);

    /**
     * The position is the index of the letter the finger moved onto.
     */
    void onLetterChanged(int position, String letter);

    void onLetterReleased(String letter);
}

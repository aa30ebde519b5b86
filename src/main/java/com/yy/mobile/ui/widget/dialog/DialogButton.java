package com.yy.mobile.ui.widget.dialog;

/**
 * One button of a list dialog: its text and what a tap does.
 */
public class DialogButton {

    /** What a tap on the button does; the dialog is closed first. */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Shown as the button's label.
     */
    public final String text;
    /**
     * May be null; a tap then only closes the dialog.
     */
    public final OnClickListener listener;

    public DialogButton(String text, OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}

package com.yy.iheima.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The action menu ({@link MenuDialog}) with a header, styled items and, instead of the cancel
 * row, optional positive/negative buttons that report to an {@link ActionDialogListener}.
 */
public class ActionDialog extends MenuDialog {

    /** Button ids handed to {@link ActionDialogListener}. */
    public static final int BTN_POSITIVE = DialogInterface.BUTTON_POSITIVE;
    /**
     * These have the DialogInterface values, -1 and -2.
     */
    public static final int BTN_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

    /** Receives the index of the clicked item, or the cancel (see {@link OnMenuItemClickListener}). */
    public interface ItemClickCallback extends OnMenuItemClickListener {
    }

    /** Receives the clicks on the positive and negative buttons. */
    public interface ActionDialogListener {
        void onActionDialogButtonClick(int buttonId);
    }

    private final LinearLayout buttonRow;
    private ActionDialogListener buttonListener;
    private Button positiveButton;
    private Button negativeButton;

    public ActionDialog(Context context) {
        super(context);
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setVisibility(View.GONE);
        // The row is inserted at the cancel row's index, so it sits just above the cancel row and
        // can stand in for it.
        root.addView(buttonRow, root.indexOfChild(cancelView), matchWrap());
    }

    public ActionDialog addMenuItem(int resId) {
        addItem(resId);
        return this;
    }

    /** An item in its own colour and size; an item that is not clickable is only a label. */
    public ActionDialog addStyledItem(String text, int color, int textSizeSp, boolean clickable) {
        appendItem(text, color, textSizeSp, clickable);
        return this;
    }

    /**
     * All three names set the same listener, so the last call wins.
     */
    public void setItemClickCallback(ItemClickCallback callback) {
        setOnMenuItemClickListener(callback);
    }

    public void setCallback(ItemClickCallback callback) {
        setOnMenuItemClickListener(callback);
    }

    public void setOnItemClickListener(ItemClickCallback callback) {
        setOnMenuItemClickListener(callback);
    }

    public ActionDialog setHeader(String header) {
        setMenuTitle(header);
        return this;
    }

    public ActionDialog setTitle(String title) {
        setMenuTitle(title);
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title is passed on as null.
        setMenuTitle(title == null ? null : title.toString());
    }

    @Override
    public void setTitle(int resId) {
        setMenuTitle(context.getString(resId));
    }

    public void setListener(ActionDialogListener listener) {
        this.buttonListener = listener;
    }

    /**
     * Each call returns this, so calls can be chained.
     */
    public ActionDialog setPositiveButton(int resId) {
        positiveButton = addButton(positiveButton, resId, BTN_POSITIVE);
        return this;
    }

    public ActionDialog setNegativeButton(int resId) {
        negativeButton = addButton(negativeButton, resId, BTN_NEGATIVE);
        return this;
    }

    /** The buttons replace the cancel row; each reports its id to the listener and closes. */
    private Button addButton(Button button, int resId, final int buttonId) {
        // An existing button is reused, so a second call only changes its text and never adds a
        // second button.
        if (button == null) {
            button = new Button(context);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before the dialog closes. With no listener, the button
                    // only closes it.
                    if (buttonListener != null) {
                        buttonListener.onActionDialogButtonClick(buttonId);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Negative always goes to the left, whichever button is set first.
            if (buttonId == BTN_NEGATIVE) {
                buttonRow.addView(button, 0, lp);
            } else {
                buttonRow.addView(button, lp);
            }
        }
        button.setText(resId);
        buttonRow.setVisibility(View.VISIBLE);
        // Setting either button hides the cancel row, and nothing here shows it again.
        cancelView.setVisibility(View.GONE);
        return button;
    }
}

package com.yy.iheima.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * The app's message dialog ({@link CommonDialog}) whose buttons may also report to an
 * {@link OnButtonClickListener} that is handed the dialog and which button was clicked.
 */
public class MessageDialog extends CommonDialog {

    /** The "which" of the positive (confirming) button. */
    public static final int BUTTON_POSITIVE = 1;
    /** The "which" of the negative (cancelling) button. */
    public static final int BUTTON_NEGATIVE = 2;

    /** Receives a click with the dialog and the button: {@link #BUTTON_POSITIVE} or {@link #BUTTON_NEGATIVE}. */
    public interface OnButtonClickListener {
        void onClick(MessageDialog dialog, View v, int which);
    }

    public MessageDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(CharSequence text, OnButtonClickListener listener) {
        setPositiveButton(text, forward(listener, BUTTON_POSITIVE));
    }

    public void setNegativeButton(CharSequence text, OnButtonClickListener listener) {
        setNegativeButton(text, forward(listener, BUTTON_NEGATIVE));
    }

    private View.OnClickListener forward(final OnButtonClickListener listener, final int which) {
        // A null listener is passed through as null rather than wrapped.
        if (listener == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "which" is fixed when the button is set, so one listener can serve both buttons.
                listener.onClick(MessageDialog.this, v, which);
            }
        };
    }
}

package com.yy.iheima.widget.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.yy.yymeet.R;

/**
 * Asks for the note that goes with a friend request and hands it, with the request flags
 * (source and mask of {@code AddBuddyFlags}), to a {@link GenderPickerListener}. The second
 * argument of {@link #show} is the text shown as the field's hint (a gender, "multi", an error
 * text); without one the default request note is the hint.
 */
public class ContactSelectDialog {

    /**
     * Receives the note and the flags on OK. Implementers override the one name they use; each
     * default passes the pick on to the next name.
     */
    public interface GenderPickerListener {
        default void onGenderPicked(String message, int flags) {
            onConfirm(message, flags);
        }

        default void onConfirm(String message, int flags) {
            onPicked(message, flags);
        }

        default void onPicked(String message, int flags) {
        }
    }

    /** Receives the cancel. */
    public interface CancelListener {
        void onCancel();
    }

    private ContactSelectDialog() {
    }

    /**
     * Shown at once. The title is always the add-friend text, and the flags reach the listener
     * unchanged.
     */
    public static ConfirmDialog show(Context context, String hint, final int flags,
            final GenderPickerListener listener) {
        // Both null and "" fall back to the default request note.
        String shownHint = TextUtils.isEmpty(hint) ? context.getString(R.string.friendrequest_default) : hint;
        ConfirmDialog dialog = new ConfirmDialog(context, new ConfirmDialog.InputDialogListener() {
            @Override
            public boolean onInput(String text) {
                if (listener != null) {
                    listener.onGenderPicked(text, flags);
                }
                // False: the dialog closes after every OK.
                return false;
            }
        }, context.getString(R.string.add_friend), shownHint, null, null, null);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog show(Context context, GenderPickerListener listener) {
        // No hint, so the default note is shown; flags 0.
        return show(context, null, 0, listener);
    }

    public static ConfirmDialog showPicker(Context context, String hint, int flags,
            GenderPickerListener listener) {
        return show(context, hint, flags, listener);
    }

    public static ConfirmDialog showDialog(Context context, String hint, int flags,
            GenderPickerListener listener) {
        return show(context, hint, flags, listener);
    }
}

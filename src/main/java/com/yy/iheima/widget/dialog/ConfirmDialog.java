package com.yy.iheima.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * An input dialog: a title, a message, a text field (room password, room name, a note for a
 * friend request) and cancel/OK buttons. OK hands the text to the input listener (or the
 * confirm listener); a listener that answers true keeps the dialog open, e.g. to ask again.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Receives the text on OK; true keeps the dialog open. Implementers override the one name
     * they use; each default passes the text on to the next name.
     */
    public interface InputDialogListener {
        default boolean onInput(String text) {
            return onConfirm(text);
        }

        default boolean onConfirm(String text) {
            return onPasswordInput(text);
        }

        default boolean onPasswordInput(String text) {
            return onPasswordSubmitted(text);
        }

        default boolean onPasswordSubmitted(String text) {
            return onSendInput(text);
        }

        default boolean onSendInput(String text) {
            return false;
        }
    }

    /** Receives OK without the text (the listener reads it); true keeps the dialog open. */
    public interface ConfirmListener {
        /**
         * Only called when no InputDialogListener was given to the constructor.
         */
        boolean onConfirm();
    }

    /** Receives the cancel; true keeps the dialog open. */
    public interface CancelCallback {
        default boolean onCancel() {
            return onDialogCancelled();
        }

        default boolean onDialogCancelled() {
            return false;
        }
    }

    /** Receives the note typed for a friend request. */
    public interface MessageListener {
        void onMessage(String message);
    }

    private final Context context;
    private final InputDialogListener inputListener;
    private final String title;
    private final String hint;
    private final String message;
    private final String cancelText;
    private final String okText;
    private final TextView titleView;
    private final TextView messageView;
    private final EditText inputView;
    private final Button cancelButton;
    private final Button okButton;
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context, InputDialogListener listener, String title, String hint,
            String message, String cancelText, String okText) {
        super(context, R.style.AlertDialog);
        this.context = context;
        this.inputListener = listener;
        this.title = title;
        this.hint = hint;
        this.message = message;
        this.cancelText = cancelText;
        this.okText = okText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 16 dp in pixels, truncated.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView, matchWrap());
        messageView = new TextView(context);
        root.addView(messageView, matchWrap());
        inputView = new EditText(context);
        // One line only: the field holds a password, a name or a short note.
        inputView.setSingleLine(true);
        root.addView(inputView, matchWrap());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setId(R.id.btn_negative);
        // Cancel only closes the dialog; no listener of this class hears of it.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton = new Button(context);
        okButton.setId(R.id.btn_positive);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        // Width 0 with weight 1: the two buttons split the row evenly whatever their labels.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancelButton, half);
        // Gives the second button its own params object with the same weight, since each view
        // keeps the params it is added with.
        buttons.addView(okButton, new LinearLayout.LayoutParams(half));
        root.addView(buttons, matchWrap());
        setContentView(root);
        // These run after all views exist. They are public and read only the constructor's values,
        // so calling them again restores those values.
        initViews();
        initButtons();
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the title, message and input hint given to the constructor. */
    public void initViews() {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        inputView.setHint(hint);
    }

    /** Labels the buttons with the given texts, or cancel/OK where none was given. */
    public void initButtons() {
        cancelButton.setText(cancelText != null ? cancelText : context.getString(R.string.cancel));
        okButton.setText(okText != null ? okText : context.getString(R.string.ok));
    }

    private void onOk() {
        // Never null; an untouched field gives "".
        String text = inputView.getText().toString();
        boolean keepOpen = false;
        // The input listener takes precedence. When one was given, the confirm listener is never
        // called.
        if (inputListener != null) {
            keepOpen = inputListener.onInput(text);
        } else if (confirmListener != null) {
            keepOpen = confirmListener.onConfirm();
        }
        // Closes unless the listener answered true, e.g. to ask again after a wrong password.
        if (!keepOpen) {
            dismiss();
        }
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /** The text field, e.g. to hide the keyboard from it. */
    public EditText getInputText() {
        return inputView;
    }

    public void setInputText(String text) {
        inputView.setText(text);
    }

    /** Whether the dialog is still up. */
    public boolean getDialogState() {
        return isShowing();
    }

    /** Asks for the note of a friend request (to one or several people) and hands it over. */
    public static ConfirmDialog open(Activity activity, boolean multiple, final MessageListener listener) {
        String title = multiple ? activity.getString(R.string.confirm_invite_friends)
                : activity.getString(R.string.add_friend);
        ConfirmDialog dialog = new ConfirmDialog(activity, new InputDialogListener() {
            @Override
            public boolean onInput(String text) {
                if (listener != null) {
                    listener.onMessage(text);
                }
                // Always closes after handing over the note, empty or not; with a null listener OK
                // just closes.
                return false;
            }
        }, title, activity.getString(R.string.friend_request_txt), null, null, null);
        dialog.show();
        return dialog;
    }

    /**
     * Same as open.
     */
    public static ConfirmDialog show(Activity activity, boolean multiple, MessageListener listener) {
        return open(activity, multiple, listener);
    }
}

package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The module's message dialog (layout xhalo_layout_alert_dialog): an optional title, a message
 * and up to two buttons. The buttons carry the ids below, so one click listener can serve both;
 * they do not close the dialog themselves, the listener calls dismiss. A button without a
 * listener only closes the dialog.
 */
public class DialogButtonIds {

    /** Id of the positive (confirming) button, under the names the listeners test. */
    public static final int positiveId = R.id.btn_positive;
    /**
     * Every alias below holds the same id as positiveId, so testing any of them matches the
     * positive button.
     */
    public static final int positiveButtonId = positiveId;
    public static final int POSITIVE = positiveId;
    public static final int POSITIVE_BUTTON_ID = positiveId;
    public static final int BUTTON_POSITIVE = positiveId;
    public static final int CONFIRM = positiveId;
    public static final int CONFIRM_BUTTON = positiveId;
    public static final int confirm = positiveId;
    public static final int okButtonId = positiveId;
    /** The positive button where it closes the screen or picks the photo source. */
    public static final int CLOSE = positiveId;
    public static final int PHOTO_SOURCE = positiveId;

    /** Id of the negative (cancelling) button. */
    public static final int negativeId = R.id.btn_negative;
    public static final int negativeButtonId = negativeId;
    public static final int NEGATIVE = negativeId;
    public static final int BUTTON_NEGATIVE = negativeId;

    /** A button listener that is handed the dialog instead of the button. */
    public abstract static class OnClickListener implements View.OnClickListener {
        /**
         * Set by bindButton when the listener is handed to a button; before that onClick gets
         * null.
         */
        DialogButtonIds dialog;

        public abstract void onClick(DialogButtonIds dialog);

        @Override
        public void onClick(View v) {
            // Hands on the dialog, not the clicked view; a listener shared by two dialogs gets the
            // one it was bound to last.
            onClick(dialog);
        }
    }

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;
    private final CheckBox checkBox;

    public DialogButtonIds(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.XhaloAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.xhalo_layout_alert_dialog, null);
        titleView = (TextView) root.findViewById(R.id.tv_alert_title);
        messageView = (TextView) root.findViewById(R.id.tv_alert_long_message);
        negativeButton = (Button) root.findViewById(R.id.btn_negative);
        positiveButton = (Button) root.findViewById(R.id.btn_positive);
        checkBox = (CheckBox) root.findViewById(R.id.cb_selected);
        // Every optional part starts hidden: the title shows only after a non-empty setTitle, each
        // button after its setter, the check box after setCheckBox.
        titleView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        dialog.setContentView(root);
    }

    public DialogButtonIds setTitle(int resId) {
        return setTitle(context.getText(resId));
    }

    public DialogButtonIds setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title hides the title row rather than leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public DialogButtonIds setMessage(int resId) {
        return setMessage(context.getText(resId));
    }

    public DialogButtonIds setMessageRes(int resId) {
        return setMessage(resId);
    }

    public DialogButtonIds setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /** A second paragraph under the message. */
    public DialogButtonIds setSecondMessage(int resId) {
        // Appends to the current text, so call it after setMessage; a later setMessage replaces
        // both paragraphs.
        messageView.append("\n" + context.getText(resId));
        return this;
    }

    public DialogButtonIds setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public DialogButtonIds setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
        return this;
    }

    public DialogButtonIds setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
        return this;
    }

    private void bindButton(Button button, CharSequence text, View.OnClickListener listener) {
        // Binds this dialog to the listener before the click can happen, so its onClick gets this
        // dialog.
        if (listener instanceof OnClickListener) {
            ((OnClickListener) listener).dialog = this;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A given listener takes over the click and must dismiss the dialog itself; only a null
        // listener closes it.
        if (listener != null) {
            button.setOnClickListener(listener);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Shows a check box under the message, for "don't ask again". */
    public DialogButtonIds setCheckBox(CharSequence text, boolean checked) {
        checkBox.setText(text);
        checkBox.setChecked(checked);
        checkBox.setVisibility(View.VISIBLE);
        return this;
    }

    public boolean isChecked() {
        // False unless setCheckBox made the box visible, whatever its checked state.
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    public DialogButtonIds setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public DialogButtonIds setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DialogButtonIds setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public DialogButtonIds setCancelCallback(DialogInterface.OnCancelListener listener) {
        return setOnCancelListener(listener);
    }

    public DialogButtonIds setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public DialogButtonIds setDismissListener(DialogInterface.OnDismissListener listener) {
        return setOnDismissListener(listener);
    }

    public DialogButtonIds setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // The check makes a second dismiss, or one before show, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }
}

package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * The app's message dialog (layout layout_alert_dialog): an optional title, a message, an
 * optional check box and up to two buttons. The buttons carry the ids R.id.btn_negative and
 * R.id.btn_positive, so one click listener can serve both; a button with a listener leaves the
 * closing to it, a button without one only closes the dialog.
 */
public class CommonDialog extends Dialog {
    private final Context context;
    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;
    private final CheckBox checkBox;

    public CommonDialog(Context context) {
        super(context, R.style.AlertDialog);
        this.context = context;
        // Must come before setContentView(), as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must hold all five ids with these view types. A missing one fails at the
        // setVisibility calls below, and a wrong type fails at the cast.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_alert_dialog, null);
        titleView = (TextView) root.findViewById(R.id.tv_alert_title);
        messageView = (TextView) root.findViewById(R.id.tv_alert_long_message);
        negativeButton = (Button) root.findViewById(R.id.btn_negative);
        positiveButton = (Button) root.findViewById(R.id.btn_positive);
        checkBox = (CheckBox) root.findViewById(R.id.cb_selected);
        // Everything but the message starts hidden and appears once its setter runs.
        titleView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        setContentView(root);
    }

    @Override
    public void setTitle(int resId) {
        // getText() keeps the styling of the resource string.
        setTitle(context.getText(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title hides the title line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public void setTitleText(int resId) {
        setTitle(resId);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setMessage(int resId) {
        setMessage(context.getText(resId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageRes(int resId) {
        setMessage(resId);
    }

    public void setMessageText(int resId) {
        setMessage(resId);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    /** The message view, for callers that lay it out themselves. */
    public TextView getMessageView() {
        return messageView;
    }

    /** Gravity of the message text. */
    public void setContentGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /** Shows the check box under the message with the given text, unchecked. */
    public void setCheckBoxText(int resId) {
        checkBox.setText(resId);
        // Each call unticks the box again, so a reused dialog starts unticked.
        checkBox.setChecked(false);
        checkBox.setVisibility(View.VISIBLE);
    }

    public void setHintMessage(int resId) {
        setCheckBoxText(resId);
    }

    /** True when the check box is shown and ticked. */
    public boolean isConfirmed() {
        // A box that was never shown reports false.
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(positiveButton, text, listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener);
    }

    public void setPositive(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setNegative(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    /** The left button is the negative one, the right the positive. */
    public void setLeftButton(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    /**
     * A listener replaces the default close, so the dialog stays open until the listener dismisses
     * it. With null, a click only closes. A later call replaces the earlier listener.
     */
    private void bindButton(Button button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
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

    /**
     * False also stops the back key from closing the dialog.
     */
    public void setCanCancel(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void showDialog() {
        show();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public void dismissDialog() {
        // Calling this on a dialog that is not showing does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}

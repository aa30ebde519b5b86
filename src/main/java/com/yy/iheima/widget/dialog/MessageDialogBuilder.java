package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * The app's message dialog: an optional title, a message and up to two buttons whose ids are
 * R.id.btn_negative and R.id.btn_positive, so one click listener can serve both. The buttons do
 * not close the dialog themselves; the listener calls dismiss.
 */
public class MessageDialogBuilder {
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public MessageDialogBuilder(Context context) {
        this.context = context;
        // The platform's default dialog theme; only the content view below is this class's own.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        // Hidden until setTitle is called; setTitle shows the row even for an empty title.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Half padding above the message, full padding below it before the buttons.
        messageView.setPadding(0, padding / 2, 0, padding);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Right-aligned, with negative before positive in that order.
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        negativeButton.setId(R.id.btn_negative);
        // Each button stays hidden until its setter is called, so a dialog may show none, one or
        // two.
        negativeButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        positiveButton = new Button(context);
        positiveButton.setId(R.id.btn_positive);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(positiveButton);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public MessageDialogBuilder setTitle(int resId) {
        // getText keeps any styling in the resource.
        return setTitle(context.getText(resId));
    }

    public MessageDialogBuilder setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialogBuilder setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public MessageDialogBuilder setMessage(int resId) {
        return setMessage(context.getText(resId));
    }

    public MessageDialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // This listener replaces any earlier one. Clicking does not close the dialog; the listener
        // calls dismiss.
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public MessageDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MessageDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Replaces any listener set before.
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Safe to call when the dialog is already closed or never shown.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

package sg.bigo.xhalo.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;

/**
 * A dialog made of the caller's title view and body view over a positive button and, when asked
 * for, a negative one. The buttons carry the ids DialogButtonIds.positiveId and negativeId and go
 * to their listeners, which close the dialog with dismissDialog.
 */
public class CommonDialog {
    private final Dialog dialog;
    private final FrameLayout titleContainer;
    private final FrameLayout bodyContainer;
    private final Button positiveButton;
    private final Button negativeButton;
    private final boolean hasNegative;

    /**
     * @param hasNegative whether the dialog has a negative button
     * @param cancelable whether the back key closes it
     * @param cancelOnTouchOutside whether a touch outside closes it
     */
    public CommonDialog(Context context, boolean hasNegative, boolean cancelable, boolean cancelOnTouchOutside) {
        this.hasNegative = hasNegative;
        dialog = new Dialog(context, R.style.XhaloAlertDialog);
        // Must come before setContentView below, as a window feature cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleContainer = new FrameLayout(context);
        root.addView(titleContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyContainer = new FrameLayout(context);
        root.addView(bodyContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        negativeButton = new Button(context);
        negativeButton.setId(DialogButtonIds.negativeId);
        // Both buttons start hidden, so a dialog without setPositiveButton shows no buttons at
        // all.
        negativeButton.setVisibility(View.GONE);
        // Zero width with weight 1 makes the visible buttons share the row equally; a hidden
        // button takes no space, so a lone positive button fills the row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        positiveButton = new Button(context);
        positiveButton.setId(DialogButtonIds.positiveId);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void setTitleView(View view) {
        // Clearing first makes a second call replace the view instead of stacking a second one
        // under it.
        titleContainer.removeAllViews();
        titleContainer.addView(view);
    }

    public void setBodyView(View view) {
        bodyContainer.removeAllViews();
        bodyContainer.addView(view);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    /** Shows the negative button only in a dialog made with one. */
    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        // In a dialog made without a negative button, this still sets the text and listener but
        // keeps the button hidden.
        negativeButton.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
    }

    public void showDialog() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismissDialog() {
        // The check makes a second call, or a call before showDialog, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

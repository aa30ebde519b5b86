package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
 * The dial dialog for a number: the number as header, one button per action added (dial, SMS,
 * ...; the action's listener closes the dialog), a quick free-call button while a quick
 * listener is set, and a tip line (why the free call is not offered).
 */
public class DialNumberDialog extends Dialog {

    /** An action of the dialog. */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /** The quick free call. */
    public interface OnSimpleConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private final TextView headerView;
    private final LinearLayout buttonContainer;
    private final Button simpleButton;
    private final TextView tipView;
    private OnSimpleConfirmListener simpleListener;

    public DialNumberDialog(Context context) {
        super(context, R.style.AlertDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 12 dp in pixels for the screen. At density 3.0 that is 36 px, truncated by the cast.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(headerView, matchWrap());

        simpleButton = new Button(context);
        simpleButton.setText(R.string.free_dial_call);
        simpleButton.setVisibility(View.GONE);
        // Unlike the action buttons, this button closes the dialog itself before calling the
        // listener.
        simpleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (simpleListener != null) {
                    simpleListener.onConfirm();
                }
            }
        });
        root.addView(simpleButton, matchWrap());

        // The tip stays between the quick free call and the actions because views are added in
        // on-screen order.
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);
        root.addView(tipView, matchWrap());

        // Action buttons go here, so they always sit below the tip whenever they are added.
        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttonContainer, matchWrap());
        setContentView(root);
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setHeaderText(String text) {
        headerView.setText(text);
    }

    /** Adds an action button under the others. */
    public void addButton(int textResId, final OnConfirmListener listener) {
        Button button = new Button(context);
        button.setText(textResId);
        // This does not close the dialog; the listener has to. A null listener leaves a button
        // that does nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        buttonContainer.addView(button, matchWrap());
    }

    /** Offers the quick free call with this listener; null takes the offer away. */
    public void setSimpleConfirmListener(OnSimpleConfirmListener listener) {
        simpleListener = listener;
        // Visibility follows the listener, so the button never shows without something to call.
        simpleButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    /** The tip line; an empty tip hides it. */
    public void setTipText(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }
}

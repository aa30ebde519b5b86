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
 * An information dialog: a coloured headline, a content text, a tip line, one action button
 * and, when a listener is set, a free-call button. Either button closes the dialog after its
 * listener ran.
 */
public class AlertInfoDialog extends Dialog {

    /** Receives a click on the free-call button. */
    public interface OnFreeCallClickListener {
        void onFreeCallClick(View v);
    }

    private final TextView headlineView;
    private final TextView contentView;
    private final TextView tipView;
    private final Button actionButton;
    private final Button freeCallButton;
    private View.OnClickListener actionListener;
    private OnFreeCallClickListener freeCallListener;

    public AlertInfoDialog(Context context) {
        super(context, R.style.AlertDialog);
        // Must come before setContentView(), as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels for this screen, e.g. 32px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        // The order of the addView calls is the top-to-bottom order: headline, content, tip,
        // free-call button, action button.
        headlineView = addText(root, 18);
        contentView = addText(root, 15);
        tipView = addText(root, 13);
        // Hidden until setTip() gets a non-empty tip.
        tipView.setVisibility(View.GONE);

        freeCallButton = new Button(context);
        freeCallButton.setText(R.string.free_dial_call);
        freeCallButton.setVisibility(View.GONE);
        freeCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeCallListener != null) {
                    freeCallListener.onFreeCallClick(v);
                }
                // Closes after the listener ran, also when no listener is set.
                dismiss();
            }
        });
        root.addView(freeCallButton, matchWrap());

        actionButton = new Button(context);
        // Hidden until setButton() gives it a text.
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
                dismiss();
            }
        });
        root.addView(actionButton, matchWrap());
        setContentView(root);
    }

    /**
     * Sizes are in sp, so they follow the user's font scale.
     */
    private TextView addText(LinearLayout root, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        root.addView(view, matchWrap());
        return view;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setHeadline(String headline) {
        headlineView.setText(headline);
    }

    public void setHeadlineColor(int color) {
        headlineView.setTextColor(color);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /** A tip line under the content; an empty tip hides it. */
    public void setTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    /**
     * A null listener still shows the button, and a click then only closes the dialog.
     */
    public void setButton(int textResId, View.OnClickListener listener) {
        actionButton.setText(textResId);
        actionButton.setVisibility(View.VISIBLE);
        actionListener = listener;
    }

    /** Shows the free-call button with the listener; null hides it. */
    public void setFreeCallListener(OnFreeCallClickListener listener) {
        freeCallListener = listener;
        freeCallButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }
}

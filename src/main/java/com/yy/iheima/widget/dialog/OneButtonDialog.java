package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yy.yymeet.R;

/**
 * A dialog that shows a content layout of the caller's choice above one confirming button. The
 * button goes to the listener, which closes the dialog; without a listener it only closes it.
 */
public class OneButtonDialog extends Dialog {
    private final Button button;
    private View.OnClickListener listener;

    public OneButtonDialog(Context context, int contentLayoutId) {
        super(context, R.style.AlertDialog);
        // Must come before setContentView below, because a window cannot take feature requests
        // once its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Attached to root now, so the content is laid out by the vertical LinearLayout and sits
        // above the button added after it.
        LayoutInflater.from(context).inflate(contentLayoutId, root, true);
        button = new Button(context);
        button.setId(R.id.btn_positive);
        button.setText(R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, this click does not dismiss the dialog, so closing it is
                // left to the listener.
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setOnButtonClick(View.OnClickListener listener) {
        this.listener = listener;
    }
}

package com.yy.iheima.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * A reply bar at the bottom of the screen: a text field and a send button. Send hands the text
 * to the {@link ReplyInputListener} and closes; with an error tip set, an empty text shows the
 * tip instead and keeps the bar open.
 */
public class ReplyInputDialog extends Dialog {

    /** Receives the reply text. */
    public interface ReplyInputListener {
        void onReply(String reply);
    }

    private final EditText inputView;
    private final TextView errorView;
    private ReplyInputListener listener;
    private String errorTip;

    public ReplyInputDialog(Context context) {
        super(context, R.style.Dialog_Popup);
        // Must come before setContentView below, because a window cannot take feature requests
        // once its content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        // Takes no space until the first empty send. No code shown here hides it again afterwards.
        errorView.setVisibility(View.GONE);
        root.addView(errorView);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        // With a width of 0 and a weight of 1, the field takes all the width the send button
        // leaves.
        bar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText(R.string.chat_send_pic_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSend();
            }
        });
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Opens the soft keyboard when the dialog shows, so the user can type at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void onSend() {
        // Trimmed, so a reply of only spaces counts as empty, and the listener always gets the
        // trimmed text.
        String text = inputView.getText().toString().trim();
        // When no tip is set, an empty reply still goes to the listener as "" and the bar closes.
        if (TextUtils.isEmpty(text) && errorTip != null) {
            errorView.setText(errorTip);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        // Without a listener the text is dropped, but the bar still closes.
        if (listener != null) {
            listener.onReply(text);
        }
        dismiss();
    }

    public void setReplyInputListener(ReplyInputListener listener) {
        this.listener = listener;
    }

    /** The tip shown when send is pressed with nothing typed. */
    public void setErrorTip(String tip) {
        this.errorTip = tip;
    }
}

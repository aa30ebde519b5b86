package com.yy.iheima.contact.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of the email card: the address and a button that writes to it. */
public class EmailItemView extends LinearLayout {
    private TextView emailView;
    private ImageView emailImageView;

    public EmailItemView(Context context) {
        super(context);
        init(context);
    }

    public EmailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp of padding on every side, converted to px at the screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        emailView = new TextView(context);
        emailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 lets the address fill the space left of the icon.
        addView(emailView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        emailImageView = new ImageView(context);
        emailImageView.setImageResource(android.R.drawable.ic_dialog_email);
        addView(emailImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getEmailView() {
        return emailView;
    }

    /**
     * No click is set on the icon here. Callers attach the one that writes to the address.
     */
    public ImageView getEmailImageView() {
        return emailImageView;
    }
}

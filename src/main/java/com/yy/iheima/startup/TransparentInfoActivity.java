package com.yy.iheima.startup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A see-through screen that lays a short instruction (the "msg" extra) over the screen below it,
 * for example over the system settings the user was sent to; a tap anywhere closes it.
 */
public class TransparentInfoActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = getIntent().getStringExtra("msg");
        // Without a message there is nothing to show, so it closes at once instead of leaving an
        // empty see-through screen.
        if (msg == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        // The text has no click listener of its own, so a tap on the text also reaches the root
        // and closes the screen.
        root.setOnClickListener(this);
        TextView text = new TextView(this);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The background is black with alpha 0xCC, which is 204 of 255, so the screen below still
        // shows through faintly.
        text.setBackgroundColor(0xCC000000);
        // Converts 16 dp to pixels for this display, so it is 32 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(text, lp);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

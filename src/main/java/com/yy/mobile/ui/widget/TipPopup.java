package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short text in a small popup at a place of the screen (gravity and offsets), closed by a tap
 * outside (when dismissOnTouch) or after SHOW_MS.
 */
public final class TipPopup {
    static final long SHOW_MS = 3000;

    private TipPopup() {
    }

    public static PopupWindow show(Activity activity, CharSequence text, int gravity, int x, int y,
                                   boolean dismissOnTouch) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        TextView tv = new TextView(activity);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        // Black at alpha 0xCC, 204 of 255, about 80% opaque.
        tv.setBackgroundColor(0xCC000000);
        final PopupWindow popup = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // An outside tap closes it only when dismissOnTouch is set, and only because a background
        // drawable is set next.
        popup.setOutsideTouchable(dismissOnTouch);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View anchor = activity.getWindow().getDecorView();
        popup.showAtLocation(anchor, gravity, x, y);
        // The timer is posted on the text view. It checks isShowing, so a popup already closed is
        // left alone.
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }, SHOW_MS);
        return popup;
    }
}

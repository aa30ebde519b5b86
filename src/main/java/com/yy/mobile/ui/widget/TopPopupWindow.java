package com.yy.mobile.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duowan.mobile.R;

/**
 * The bubble over the channel's contribution tab pointing the user to the top list; it closes by
 * itself after SHOW_MS or on a tap.
 */
public class TopPopupWindow extends PopupWindow {
    /** How long the bubble stays, ms. */
    public static final long SHOW_MS = 4000;

    /**
     * A single runnable instance, so removeCallbacks can find and drop it.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TopPopupWindow(Activity activity) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText("\u70b9\u51fb\u67e5\u770b\u571f\u8c6a\u699c");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, activity.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xdd is 221 of 255, about 87% opaque.
        bg.setColor(0xddff8900);
        // The corner radius reuses the 6dp padding.
        bg.setCornerRadius(pad);
        text.setBackground(bg);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bubble closes it; dismiss also drops the pending timer.
                dismiss();
            }
        });
        setContentView(text);
        // getDimension gives pixels as a float; the cast truncates.
        setWidth((int) activity.getResources().getDimension(R.dimen.channel_richesttop_popupwindow_width));
        setHeight((int) activity.getResources().getDimension(R.dimen.channel_richesttop_popupwindow_height));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dropping the old timer first means a second show restarts the count. The bubble then
        // stays SHOW_MS from the latest show, with one dismiss pending. Only this show method
        // starts the timer.
        getContentView().removeCallbacks(autoDismiss);
        getContentView().postDelayed(autoDismiss, SHOW_MS);
    }

    @Override
    public void dismiss() {
        // The pending timer is dropped so it cannot fire after this close.
        getContentView().removeCallbacks(autoDismiss);
        super.dismiss();
    }
}

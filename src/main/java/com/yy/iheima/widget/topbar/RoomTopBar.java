package com.yy.iheima.widget.topbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

/**
 * The top bar of a chat room: back icon (img_left), title with a subtitle line (txt_title_sub),
 * and two icons on the right (img_right1, img_right2). Its background is a dark bar whose
 * transparency the room screens change.
 */
public class RoomTopBar extends RelativeLayout {

    /** Hears the back icon and the right icon. */
    public interface ActionListener {
        void onBackClick();

        void onRightClick();
    }

    /** Hears the members icon and the more icon. */
    public interface TopBarListener {
        void onMembersClick();

        void onMoreClick();
    }

    /**
     * Black. Only its red, green and blue parts are used; the alpha always comes from
     * setBackgroundColorAlpha.
     */
    private static final int BAR_COLOR = 0x000000;

    private final TextView titleView;
    private final TextView subTitleView;

    public RoomTopBar(Context context) {
        this(context, null);
    }

    public RoomTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 48 dp in pixels, used as the bar height and the side of each square icon; e.g. 96 px at
        // density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());

        ImageView left = new ImageView(context);
        left.setId(R.id.img_left);
        LayoutParams leftParams = new LayoutParams(height, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(left, leftParams);

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titles.addView(titleView);
        subTitleView = new TextView(context);
        subTitleView.setId(R.id.txt_title_sub);
        subTitleView.setTextColor(Color.WHITE);
        titles.addView(subTitleView);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titles, titleParams);

        // img_right2 takes the far right edge and img_right1 is placed left of it, so on screen
        // the order is right1, then right2.
        ImageView right2 = new ImageView(context);
        right2.setId(R.id.img_right2);
        LayoutParams right2Params = new LayoutParams(height, height);
        right2Params.addRule(ALIGN_PARENT_RIGHT);
        addView(right2, right2Params);

        ImageView right1 = new ImageView(context);
        right1.setId(R.id.img_right1);
        LayoutParams right1Params = new LayoutParams(height, height);
        right1Params.addRule(LEFT_OF, R.id.img_right2);
        addView(right1, right1Params);

        // The bar starts fully opaque.
        setBackgroundColorAlpha(255);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    /** The back icon and the right icon go to the listener (null clears both). */
    public void setActionListener(final ActionListener listener) {
        // Null detaches both click listeners, so the views stop holding the previous listener.
        if (listener == null) {
            findViewById(R.id.img_left).setOnClickListener(null);
            findViewById(R.id.img_right2).setOnClickListener(null);
            return;
        }
        findViewById(R.id.img_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClick();
            }
        });
        // Only img_left and img_right2 are wired here; img_right1 gets no click listener from this
        // bar.
        findViewById(R.id.img_right2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }

    /** Sets how opaque the bar is, from 0 (clear) to 255. */
    public void setBackgroundColorAlpha(int alpha) {
        // Callers keep alpha in 0..255; e.g. 128 gives a half-clear black bar.
        setBackgroundColor(Color.argb(alpha, Color.red(BAR_COLOR), Color.green(BAR_COLOR),
                Color.blue(BAR_COLOR)));
    }
}

package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a left button (usually back), a centred title, and a right area that
 * holds a view or a layout the screen gives it.
 */
public class SimpleTitleBar extends RelativeLayout {
    private final FrameLayout leftArea;
    private final FrameLayout rightArea;
    private final TextView titleView;
    private final ImageView leftButton;
    private View rightView;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Padding of 10dp in pixels, truncated. At density 3.0 that is 30 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics()));

        leftArea = new FrameLayout(context);
        // The area fills the bar's height, so the button's tap area can grow to it.
        LayoutParams leftLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(leftArea, leftLp);
        leftButton = new ImageView(context);
        leftButton.setPadding(pad, pad, pad, pad);
        // The button starts hidden; setLeftButton makes it visible.
        leftButton.setVisibility(GONE);
        leftArea.addView(leftButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the gap between the side areas. A long
        // title is not kept clear of them.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        rightArea = new FrameLayout(context);
        LayoutParams rightLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(rightArea, rightLp);
    }

    /** Sets the title text (the method name is the one the screens call). */
    public void setTitlte(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence title, int color) {
        setTitlte(title);
        titleView.setTextColor(color);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void showTitle() {
        titleView.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    /** The left button with its icon and tap action. */
    public void setLeftButton(int iconRes, OnClickListener listener) {
        // This drops any view setLeftView put here and puts the button back.
        leftArea.removeAllViews();
        leftArea.addView(leftButton);
        leftButton.setImageResource(iconRes);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
    }

    public void showLeftButton() {
        leftArea.setVisibility(VISIBLE);
        // The button shows only when it has an icon; without one its visibility stays as it was.
        leftButton.setVisibility(leftButton.getDrawable() != null ? VISIBLE : leftButton.getVisibility());
    }

    /** Puts view in the left area instead of the button. */
    public void setLeftView(View view) {
        // A null view leaves the area empty, without the button too, until setLeftButton puts it
        // back.
        leftArea.removeAllViews();
        if (view != null) {
            // A view may have only one parent, and addView throws if it still sits in another
            // group.
            detach(view);
            leftArea.addView(view);
        }
    }

    /** Puts view in the right area. */
    public void setRightView(View view) {
        rightArea.removeAllViews();
        // A null view is kept as well, so getRightView returns null after clearing.
        rightView = view;
        if (view != null) {
            detach(view);
            rightArea.addView(view);
        }
    }

    /** Inflates layoutRes into the right area. */
    public void setRightLayout(int layoutRes) {
        // rightArea is passed only so the layout's params are read as FrameLayout params. Adding
        // is left to setRightView.
        setRightView(LayoutInflater.from(getContext()).inflate(layoutRes, rightArea, false));
    }

    public View getRightView() {
        return rightView;
    }

    /** The bar's background: a color or drawable resource. */
    public void setBg(int resId) {
        setBackgroundResource(resId);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

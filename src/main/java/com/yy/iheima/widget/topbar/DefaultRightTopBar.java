package com.yy.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain top bar: back button, title, an empty right area, and the connection banner.
 */
public class DefaultRightTopBar extends AbsTopBar {

    public DefaultRightTopBar(Context context) {
        super(context);
    }

    public DefaultRightTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultRightTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds no views of its own, so the right area stays empty until a subclass or caller fills it.
     */
    @Override
    protected void setupViews() {
    }
}

package com.yy.mobile.ui.home;

import android.view.View;

/**
 * A button that shows whether a live push is waiting: its view, and its background without and
 * with the red point.
 */
public class RedPointInfo {
    public View view;
    /**
     * Resource ids; 0 means none, and SubManager then leaves the background as it is.
     */
    public int normalBackground;
    public int notifyBackground;
}

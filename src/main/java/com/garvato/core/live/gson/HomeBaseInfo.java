package com.garvato.core.live.gson;

import android.os.Parcelable;

/**
 * A module of the home page: its id and the template that shows it (live list, banners,
 * anchors).
 */
public abstract class HomeBaseInfo implements Parcelable {
    /**
     * templateId holds one of these values and picks the template that shows the module.
     */
    public static final int TEMPLATE_LIVE_LIST = 1;
    public static final int TEMPLATE_BANNER = 2;
    public static final int TEMPLATE_ANCHOR = 3;

    public int id;
    public int templateId;
}

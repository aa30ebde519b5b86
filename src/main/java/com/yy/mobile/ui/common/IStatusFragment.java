package com.yy.mobile.ui.common;

import android.view.View;

/**
 * A status page (loading, no data, reload, network error) shown in a screen's status_layout; the
 * listener is what a tap on it does.
 */
public interface IStatusFragment {
    /**
     * The action a tap on the page runs, for pages that react to taps.
     */
    void setListener(View.OnClickListener listener);
}

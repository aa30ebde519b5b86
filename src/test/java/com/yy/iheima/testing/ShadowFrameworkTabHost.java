package com.yy.iheima.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's tab host: the framework's own TabHost and TabSpec run, so each tab's label sits in
 * the tab bar (Robolectric's ShadowTabHost adds the labels to the tab host itself, over the pages).
 */
@Implements(TabHost.class)
public class ShadowFrameworkTabHost extends ShadowViewGroup {

    /** The framework's own tab spec. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowFrameworkTabSpec {
    }
}

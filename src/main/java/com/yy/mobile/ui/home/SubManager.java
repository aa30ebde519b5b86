package com.yy.mobile.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Keeps the subscription panel (SubscriptionFragment) of each screen, laid over the screen's
 * content, and whether a live push is waiting (the red point on the panel's button).
 */
public class SubManager {
    /**
     * One tag per activity's fragment manager, so each screen holds at most one panel.
     */
    public static final String TAG_SUB_FRAGMENT = "tag_subscription_fragment";
    private static final SubManager INSTANCE = new SubManager();

    /** The live name of the channel last entered from a push, for the panel's pinned row. */
    public static String liveName;

    /**
     * volatile so a flag set on one thread is seen on the others.
     */
    private volatile boolean redPoint;

    public static SubManager getInstance() {
        return INSTANCE;
    }

    /** Adds the panel to the activity's content once; returns it. */
    public SubscriptionFragment creatSubFragment(FragmentActivity activity) {
        // Looked up by tag first, so repeated calls return the same panel.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(TAG_SUB_FRAGMENT);
        if (f instanceof SubscriptionFragment) {
            return (SubscriptionFragment) f;
        }
        SubscriptionFragment fragment = SubscriptionFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, TAG_SUB_FRAGMENT).commitAllowingStateLoss();
        // Run at once so a call right after finds the panel by tag instead of adding a second one.
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    /** The activity's panel, added when it has none yet. */
    public SubscriptionFragment getSubFragment(FragmentActivity activity) {
        return creatSubFragment(activity);
    }

    public void hasRedPoint(boolean hasRedPoint) {
        this.redPoint = hasRedPoint;
    }

    public boolean hasRedPoint() {
        return redPoint;
    }

    /** Shows the button of info with or without the red point. */
    public void toggleTriggerViews(boolean showRedPoint, RedPointInfo info) {
        if (info == null || info.view == null) {
            return;
        }
        int background = showRedPoint ? info.notifyBackground : info.normalBackground;
        // A background of 0 means none was given; the view keeps its current one.
        if (background != 0) {
            info.view.setBackgroundResource(background);
        }
    }
}

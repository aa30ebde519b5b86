package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * The switch button of two channel activities: shows the hidden one and hides the shown one.
 */
class SwitchWebClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    SwitchWebClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Needs at least two acts. Only the first two are ever switched.
        if (fragment.revenueActs == null || fragment.revenueActs.size() < 2) {
            return;
        }
        android.support.v4.app.FragmentManager fm = fragment.getChildFragmentManager();
        android.support.v4.app.Fragment first = fm.findFragmentByTag(fragment.revenueActs.get(0).actId);
        android.support.v4.app.Fragment second = fm.findFragmentByTag(fragment.revenueActs.get(1).actId);
        // Either fragment missing by its actId tag leaves both as they are.
        if (first == null || second == null) {
            return;
        }
        android.support.v4.app.FragmentTransaction t = fm.beginTransaction();
        // A hidden first is shown and the second hidden. Otherwise the reverse.
        if (first.isHidden()) {
            t.show(first).hide(second);
        } else {
            t.hide(first).show(second);
        }
        t.commitAllowingStateLoss();
    }
}

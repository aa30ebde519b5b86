package com.yy.iheima.relationshipnetwork;

import android.view.View;

import com.yy.sdk.module.relationship.RelationCountPrefs;

/**
 * Runs a moment after a pull finished: the refresh animation stops, the footer is chosen again,
 * and the number of new relations found is shown in the tips line (hidden when none).
 */
class VipFeedbackCallback implements Runnable {
    final RelationShipRelationFragment fragment;

    VipFeedbackCallback(RelationShipRelationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs later; a fragment detached meanwhile has no activity, and then nothing is
        // updated.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.pullListView.onRefreshComplete();
        fragment.checkNeedShowBottomView();
        // With nothing stored the total is 0, which hides the tips line.
        int total = RelationCountPrefs.readIntPref(fragment.getActivity(), "key_new_relation_total", 0);
        if (fragment.autoPullTipsView != null) {
            if (total > 0) {
                // Example: a total of 3 shows the tip text, a space, then 3.
                fragment.autoPullTipsView.setText(fragment.getString(fragment.newTipResId) + " " + total);
                fragment.autoPullTipsView.setVisibility(View.VISIBLE);
            } else {
                fragment.autoPullTipsView.setVisibility(View.GONE);
            }
        }
    }
}

package com.yy.mobile.ui.home;

import android.content.Intent;
import android.view.View;

import com.yy.mobile.ui.search.SearchActivity;

/**
 * The title bar's search button opens the search screen.
 */
class SearchClickListener implements View.OnClickListener {
    private final LivingFragment fragment;

    SearchClickListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A detached fragment has no activity to build the intent from, so the tap is ignored.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
    }
}

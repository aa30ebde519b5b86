package com.yy.mobile.ui.home;

import android.content.Intent;
import android.view.View;

import com.duowan.mobile.R;

/**
 * With no subscribed anchor living, the panel's button leads to the live home to find some.
 */
class NoListGotoListener implements View.OnClickListener {
    private final SubscriptionFragment fragment;

    NoListGotoListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The panel hides first, even when there is no activity left to go on with.
        fragment.hideView();
        if (fragment.getActivity() == null) {
            return;
        }
        // Already on the main screen: only its page is switched.
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).goToPage(R.id.rb_main);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back a running MainActivity and closes the screens
        // above it; MAIN_TAB_ID picks the living page.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MAIN_TAB_ID", R.id.rb_main);
        fragment.startActivity(intent);
    }
}

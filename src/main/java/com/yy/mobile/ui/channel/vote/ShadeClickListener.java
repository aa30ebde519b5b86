package com.yy.mobile.ui.channel.vote;

import android.view.View;

/**
 * A tap on the shade around the vote panel closes the panel.
 */
class ShadeClickListener implements View.OnClickListener {
    /**
     * VsShadeClickListener reuses this with a VoteVSFragment.
     */
    private final VoteBaseFragment fragment;

    ShadeClickListener(VoteBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeVote();
    }
}

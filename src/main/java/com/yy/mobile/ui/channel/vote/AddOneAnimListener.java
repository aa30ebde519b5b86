package com.yy.mobile.ui.channel.vote;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the "+1" while it rises and hides it when it has risen.
 */
class AddOneAnimListener implements Animation.AnimationListener {
    private final VoteBaseFragment fragment;

    AddOneAnimListener(VoteBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // plusIcon is static, one for all vote fragments. It is checked for null because the
        // animation may run when no icon view exists.
        if (VoteBaseFragment.plusIcon != null) {
            VoteBaseFragment.plusIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (VoteBaseFragment.plusIcon != null) {
            VoteBaseFragment.plusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
